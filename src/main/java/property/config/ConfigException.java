package property.config;

/**
 * This class allows to implement a configuration exception
 */
public class ConfigException extends RuntimeException
{

    /**
     * The codes are consecutive negatives from -131072 to -131065, and describeError gives each
     * one its tag.
     */
    static final public int BARCODE_SERVICE_ERROR = -131072;
    static final public int NULL_POINTER_ERROR = -131071;
    static final public int GENERIC_ERROR = -131070;
    static final public int REMOTE_CALL_ERROR = -131069;
    static final public int ID_ERROR = -131068;
    static final public int VALUE_ERROR = -131067;
    static final public int COMMIT_ERROR = -131066;
    static final public int DECODER_BUSY_ERROR = -131065;



    /**
     *  The error code associated with the exception
     */
    public int errorCode;


    /**
     * The array of failed id in case of multiple SetProperty failure
     */
    public int[] failedIds;

    /**
     * The size of the failed id array
     */
    public int failedCount;


    /**
     * Sets ID_ERROR but leaves failedIds null and failedCount 0, so the catch loops that run up to
     * failedCount do not run at all.
     */
    public ConfigException()
    {
        super();
        this.errorCode = ID_ERROR;
    }

    public ConfigException(String iDescription, int iErrcode)
    {
        super("Config error"+describeError(iErrcode)+": "+iDescription);
        this.errorCode = iErrcode;
        this.failedCount = 0;
    }

    /**
     * Describe an error given an error code
     */
    static public String describeError(int iError)
    {
        switch(iError)
        {
            case BARCODE_SERVICE_ERROR: return(" [BARCODE SERVICE ERROR]");

            case NULL_POINTER_ERROR: return(" [NULL POINTER ERROR]");

            case GENERIC_ERROR: return(" [GENERIC ERROR]");

            case REMOTE_CALL_ERROR: return(" [REMOTE CALL ERROR]");

            case ID_ERROR: return(" [ID ERROR]");

            case VALUE_ERROR: return(" [VALUE ERROR]");

            case COMMIT_ERROR: return(" [COMMIT ERROR]");

            case DECODER_BUSY_ERROR: return(" [DECODER BUSY ERROR]");
        }
        // An unknown code gives an empty tag, so the message reads "Config error: " followed by
        // the description.
        return("");
    }

}
