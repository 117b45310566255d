/*
 * Carries one int; the encoder test shows it written as protobuf field 1, as ErrorCode's is.
 */
package app.support;

/**
 * The value that ErrorCodeEventEncoder writes.
 */
public final class ErrorCodeEvent {
    public final int errorCode;

    public ErrorCodeEvent(int errorCode) {
        this.errorCode = errorCode;
    }
}
