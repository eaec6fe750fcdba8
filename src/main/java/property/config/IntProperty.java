/*
 * Holds an Integer kept within the min and max that setRange sets; setValue clamps values outside
 * them, and the index is the value itself.
 */
package property.config;

/**
 * Implementation for int properties
 */
public class IntProperty extends AbstractProperty<Integer>
{
    public int min;
    public int max;

    public IntProperty(int iId)
    {
        super(iId);
        // With min above max, every value but Integer.MIN_VALUE is clamped to Integer.MIN_VALUE
        // until setRange runs.
        this.min = Integer.MAX_VALUE;
        this.max = Integer.MIN_VALUE;
    }

    @Override
    public int setByIndex(int iIndex)
    {
        return(setValue(iIndex));
    }

    @Override
    public int setRange(int[] iIntList)
    {
        int iError = 0;

        if (iIntList==null || iIntList.length!=2) {
            return(ConfigException.NULL_POINTER_ERROR);
        }

        // loadProperties calls setRange before setByIndex, so a loaded value is clamped against
        // the new bounds.
        this.min = iIntList[0];
        this.max = iIntList[1];

        return(iError);
    }

    @Override
    public int getIndex()
    {
        return(getValue());
    }

    @Override
    public int setValue(Integer iValue)
    {
        int iError = 0;

        //check range value, out of range values are clamped to the nearest bound
        if (iValue>this.max) {
            iError = ConfigException.GENERIC_ERROR;
            iValue = this.max;
        } else if (iValue<this.min) {
            iError = ConfigException.GENERIC_ERROR;
            iValue = this.min;
        }

        this.value = iValue;


        return(iError);
    }
}
