package property.config;

/**
 * This interface contains all the public methods to set property values
 */
public interface PropertyWriter extends PropertyReader {


    /**
     * This method allows to set an association of property Id and String property value.
     * @param iId A list of ids of the properties to set
     * @param iPropVal An ordered list of string values for the properties
     * @return an error code
     */
    public int setPropertyStrings(int[] iId, String[] iPropVal);


    /**
     * This method allows to set an association of property Id and Integer property value.
     * @param iId A list of ids of the properties to set
     * @param iPropVal An ordered list of integer values for the properties
     * @return an error code
     */
    public int setPropertyInts(int[] iId, int[] iPropVal);


    /**
     * This method allows to commit the changes.
     * @return an error code
     */
    public int commitProperties();

}
