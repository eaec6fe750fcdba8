package property.config;

/**
 *  This interface contains all the public methods to get property values
 */
public interface PropertyReader {

    /**
     * This method allows to get an association of property Id and String property value.
     * @param iId A list of ids of the properties to get
     * @param oPropVal An ordered list of string values for the properties
     * @return an error code
     */
    public int getPropertyStrings( int[] iId , String[] oPropVal  );


    /**
     * This method allows to get an association of property Id and Integer property value.
     * @param iId A list of ids of the properties to get
     * @param oPropVal An ordered list of integer values for the properties
     * @return an error code
     */
    public int getPropertyInts( int[] iId, int[] oPropVal  );


    /**
     * This method allows to get the ranges associated with properties ids.
     * @param iId A list of ids of the properties to get
     * @param oRange An ordered list of ranges for the properties
     * @return an error code
     */
    public int getPropertyRanges( int[] iId, int[][] oRange );


    /**
     * This method returns a list of availability for properties defined by their ids and if they can be used on this decoder.
     * @param iId A list of ids of the properties to get
     * @param iFlags An ordered list of availability flags for the properties
     * @return an error code
     */
    public int getPropertyAvailability( int[] iId, boolean[] iFlags );

 }
