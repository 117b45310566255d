/*
 * Holds a string key, an int count and a long duration figure. The encoder test writes them as
 * protobuf fields 1, 2 and 3.
 */
package app.support;

/**
 * The value that InferenceStatsEncoder writes.
 */
public final class InferenceStats {
    public final String logEventKey;
    public final int eventCount;
    public final long inferenceDurationStats;

    public InferenceStats(String logEventKey, int eventCount, long inferenceDurationStats) {
        this.logEventKey = logEventKey;
        this.eventCount = eventCount;
        this.inferenceDurationStats = inferenceDurationStats;
    }
}
