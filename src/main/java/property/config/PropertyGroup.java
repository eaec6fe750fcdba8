package property.config;

import errors.ErrorReporter;
import java.util.ArrayList;

/**
 * This class defines a global property group
 * It is a tree based structure consisting of a property list for the current group
 * and subgroups as a list.
 *
 */
public class PropertyGroup
{
    /**
     * Subgroups are held here, but none of the methods below visit them. Each method works only on
     * this group's own list.
     */
    public ArrayList<PropertyGroup> _groupList = null;
    public ArrayList<AbstractProperty> _list = null;

    public PropertyGroup()
    {
        this._groupList = new ArrayList<PropertyGroup>();
        this._list = new ArrayList<AbstractProperty>();
    }

    public ArrayList<PropertyGroup> getGroups() {
        return this._groupList;
    }

    public ArrayList<AbstractProperty> getProperties() {
        return this._list;
    }



    /**
     * This method allows to check if all the properties are available
     * @return true if all properties are available
     */
    public boolean isFullySupported()
    {


        boolean oFlag = true;

        // An empty group counts as not fully supported, and isSupported also returns false for it.
        if (_list.isEmpty()) {
            return(false);
        }

        for (AbstractProperty iter: this._list) {
            oFlag = iter.isAvailable();
            if (oFlag==false) {
                break;
            }
        }

        return(oFlag);
    }

    /**
     * This method allows to check if at least one property is available
     * @return true if at least one property is available
     */
    public boolean isSupported()
    {

        boolean oFlag = false;


        for (AbstractProperty iter: this._list) {
            oFlag = iter.isAvailable();
            if (oFlag==true) {
                break;
            }
        }

        return(oFlag);
    }


    /**
     * This method can be used to load all the properties values using a reader object compatible with the decoder state.
     * @param iReader The reader object
     * @return an error code
     */
    public int load(PropertyReader iReader)
    {
        int iError = 0;

        // The code from loadProperties is returned as the group's.
        iError = AbstractProperty.loadProperties(iReader,this._list);


        return(iError);
    }

    /**
     * This method can be used to save all the properties values using a writer object compatible with the decoder state.
     * @param iWriter The writer object
     * @param iUpdate A boolean which is used to decide if the values must be saved permanently or not
     * @return an error code
     */
    public int store(PropertyWriter iWriter, boolean iUpdate)
    {
        int iError = 0;

        ConfigException iExc = null;
        ArrayList<ConfigException> iErrorList = null;

        String iErrorString = "";

        ErrorReporter iReport = ErrorReporter.getInstance();

        try {
            // A nonzero code returns before the commit, so nothing is committed. A thrown
            // exception is kept and the commit is skipped too.
            iError = AbstractProperty.storeProperties(iWriter ,this._list);
            if (iError!=0) {
                return(iReport.report(new ConfigException("While trying to store property list ", iError)));
            }
        } catch(ConfigException iExce) {
            iErrorList = new ArrayList<ConfigException>();
            iErrorList.add(iExce);

        }



        //commit properties
        if (iUpdate && iErrorList==null) {
            // The commit only runs when iUpdate is true and the store did not throw. Otherwise the
            // values are sent but not committed.
            try {
                iError = iWriter.commitProperties();
                if (iError!=0) {
                    return(iReport.report(new ConfigException("While trying to save permanently configuration", iError)));
                }
            } catch(ConfigException iExce) {
                if (iErrorList==null) {
                    iErrorList = new ArrayList<ConfigException>();
                }
                iErrorList.add(iExce);
            }
        }

        // Create concatenated error message in case any of the above failed.
        if (iErrorList!=null)
        {
            if (!iErrorList.isEmpty()) {
                for (ConfigException iExc2:iErrorList) {
                    // iError is 0 on reaching this loop, and a store that threw skips the
                    // commit, so the list holds one exception and the result is its code.
                    iError|=iExc2.errorCode;
                    iErrorString+=iExc2.getMessage();
                }
                iExc = new ConfigException("concatenation1 "+iErrorString+" in store", iError);
                iError = iReport.report(iExc);
            }

        }

        return(iError);
    }

}
