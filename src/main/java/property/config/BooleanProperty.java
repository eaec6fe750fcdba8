/*
 * Holds a Boolean that is read and written as an index: any nonzero index sets true, and getIndex
 * gives back 1 or 0.
 */
package property.config;

/**
 * This class allows to implement a boolean property
 */
public class BooleanProperty extends AbstractProperty<Boolean>
{

    public BooleanProperty(int iId)
    {
        super(iId);
    }

    @Override
    public int setByIndex(int iIndex)
    {
        return(setValue(iIndex!=0));
    }

    @Override
    public int setRange(int[] iIntList)
    {
        int iError = 0;

        if (iIntList==null || iIntList.length!=2) {
            return(ConfigException.NULL_POINTER_ERROR);
        }

        // Only the range {0, 1} is accepted, so {0, 2} gives VALUE_ERROR; no field changes either
        // way.
        if (iIntList[0]!=0 || iIntList[1]!=1) {
            return(ConfigException.VALUE_ERROR);
        }

        return(iError);
    }

    @Override
    public int getIndex()
    {
        return(getValue()?1:0);
    }


}
