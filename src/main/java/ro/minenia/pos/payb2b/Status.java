package ro.minenia.pos.payb2b;

/**
 * Defines constants for payment statuses from PayBank2Bank API
 */
public final class Status {
    
    // Initial status when payment is created
    public static final String CREATED = "1. Created";
    
    // Intermediate status when bank is selected
    public static final String BANK_SELECTED = "2. Bank Selected";
    
    // Intermediate status during processing
    public static final String PROCESSING = "3. Processing";
    
    // Final statuses
    public static final String INITIATED = "4. Initiated";
    public static final String FAILED = "4. Failed";
    
    // Private constructor to prevent instantiation
    private Status() {}
}
