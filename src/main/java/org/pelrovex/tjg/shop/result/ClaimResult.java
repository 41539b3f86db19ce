/*
 * Outcome of a reward claim: a status, coded 0 for success through 3 for unknown failure, and a
 * count that Shop sets to 2 or 0.
 */
package org.pelrovex.tjg.shop.result;

public class ClaimResult {

    public ClaimStatus status;
    public int count;

    public ClaimResult(ClaimStatus status, int count) {
        this.status = status;
        this.count = count;
    }

    public enum ClaimStatus {

        SUCCESS(0),
        FAILED_ALREADY_CLAIMED(1),
        FAILED_MAX_DAILY_ALREADY_CLAIMED(2),
        FAILED_UNKNOWN(3);

        int code;

        ClaimStatus(int code) {
            this.code = code;
        }
    }

}
