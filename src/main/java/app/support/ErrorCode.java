/*
 * Carries one int; the encoder test shows it written as protobuf field 1.
 */
package app.support;

/**
 * The value that ErrorCodeEncoder writes.
 */
public final class ErrorCode {
    public final int errorCode;

    public ErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
