/*
 * Holds a String set through setValue; setByIndex and setRange do nothing and return 0, and
 * getIndex returns the string's length.
 */
package property.config;

/**
 * This class allows to implement a string property
 */
public class StringProperty extends AbstractProperty<String>
{

    public StringProperty(int iId)
    {
        super(iId);
    }

    @Override
    public int setByIndex(int iIndex)
    {
        return(0);
    }

    @Override
    public int setRange(int[] iIntList)
    {
        return(0);
    }

    @Override
    public int getIndex()
    {

        return(this.value.length());
    }

    @Override
    public int setValue(String iValue)
    {
        int iError = 0;
        // A null value is stored as an empty string and GENERIC_ERROR is returned.
        if (iValue==null) {

            iError = ConfigException.GENERIC_ERROR;
            iValue = "";
        }

        this.value = iValue;
        return(iError);
    }
}
