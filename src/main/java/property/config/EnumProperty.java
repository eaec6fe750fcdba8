package property.config;

/**
 * This class allows to implement an enum based property
 */
public class EnumProperty<E extends Enum<E>> extends AbstractProperty<Enum<E>>
{
    public Class<E> enumType;

    public EnumProperty(int iId, Class<E> iEnumClass){

        super(iId);
        this.enumType = iEnumClass;
    }

    @Override
    public int setByIndex(int iIndex)
    {
        int iError = 0;


        // Indices map to constants in declaration order, the same order ordinal() uses in
        // getIndex, so load and store agree.
        E[] vals = enumType.getEnumConstants();

        if (iIndex<vals.length && iIndex>=0) {   // Check that input index is valid, i.e. smaller than the max length of the enum.
            iError = setValue(vals[iIndex]);
        } else {
            iError = ConfigException.GENERIC_ERROR;
        }

        return(iError);
    }

    @Override
    public int setRange(int[] iIntList)
    {
        int iError = 0;

        int iMinValue = 0;
        int iMaxValue = 0;

        if (iIntList==null || iIntList.length!=2) {
            return(ConfigException.NULL_POINTER_ERROR);
        }
        E[] vals = enumType.getEnumConstants();
        iMaxValue = vals.length-1;

        // Only a range from 0 to the last ordinal is accepted, for example {0,3} for an enum with
        // four constants. The range is not stored.
        if (iIntList[0]!=iMinValue || iIntList[1]!=iMaxValue) {
            return(ConfigException.VALUE_ERROR);
        }
        return(iError);
    }

    @Override
    public int getIndex()
    {
        return(getValue().ordinal());
    }
}
