/*
 * Holds app-level control settings and encodes them in the JCE tagged binary format at tags 0 to
 * 4: a modified flag, a latest version number, a play status, a nested mode setting and a default
 * prompt. Only the modified flag is required on read. The primitive fields keep their current
 * values when their tags are missing. writeTo always emits the three primitive fields and skips
 * the mode setting and the prompt when they are null. A static template, created on the first
 * readFrom and shared by every instance, tells the stream that tag 3 holds an AppModeSetting.
 */
package FenraLin;

import MobWin.AppModeSetting;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * app 相关控制
 */
public final class SpotAppSetting extends JceStruct
{
    /**
     * Tag 0, and the only field that readFrom treats as required.
     */
    public boolean modified = false;
    public long latestVersion = 0;
    public int appPlayStatus = 0;
    public AppModeSetting appModeSetting = null;
    /**
     * 默认文案
     */
    public String defaultPrompt = "";

    public SpotAppSetting()
    {
        setModified( modified );
        setLatestVersion( latestVersion );
        setAppPlayStatus( appPlayStatus );
        setAppModeSetting( appModeSetting );
        setDefaultPrompt( defaultPrompt );
    }

    public SpotAppSetting(boolean modified, long latestVersion, int appPlayStatus, AppModeSetting appModeSetting, String defaultPrompt)
    {
        setModified( modified );
        setLatestVersion( latestVersion );
        setAppPlayStatus( appPlayStatus );
        setAppModeSetting( appModeSetting );
        setDefaultPrompt( defaultPrompt );
    }

    public String className()
    {
        return "FenraLin.SpotAppSetting";
    }

    public void setAppPlayStatus(int appPlayStatus)
    {
        this.appPlayStatus = appPlayStatus;
    }

    public void setLatestVersion(long latestVersion)
    {
        this.latestVersion = latestVersion;
    }

    public void setAppModeSetting(AppModeSetting appModeSetting)
    {
        this.appModeSetting = appModeSetting;
    }

    public void setDefaultPrompt(String defaultPrompt)
    {
        this.defaultPrompt = defaultPrompt;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    public boolean isModified()
    {
        return modified;
    }

    public long getLatestVersion()
    {
        return latestVersion;
    }

    /**
     * Relies on the superclass copy. If that throws CloneNotSupportedException, the assert fails
     * when assertions are enabled; otherwise null is returned.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch( CloneNotSupportedException e )
        {
            assert false;
        }
        return o;
    }

    public int getAppPlayStatus()
    {
        return appPlayStatus;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer( sb, level );
        _ds.display( modified, "isModified" );
        _ds.display( latestVersion, "latestVersion" );
        _ds.display( appPlayStatus, "appPlayStatus" );
        _ds.display( appModeSetting, "appModeSetting" );
        _ds.display( defaultPrompt, "default_prompt" );
    }

    public AppModeSetting getAppModeSetting()
    {
        return appModeSetting;
    }

    /**
     * Compares all five fields pairwise through JceUtil, including the nested AppModeSetting.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof SpotAppSetting))
        {
            return false;
        }
        SpotAppSetting t = (SpotAppSetting) o;
        return (
                JceUtil.equals( modified, t.modified )
                        && JceUtil.equals( latestVersion, t.latestVersion )
                        && JceUtil.equals( appPlayStatus, t.appPlayStatus )
                        && JceUtil.equals( appModeSetting, t.appModeSetting )
                        && JceUtil.equals( defaultPrompt, t.defaultPrompt )
        );
    }

    public String getDefaultPrompt()
    {
        return defaultPrompt;
    }

    /**
     * Template for tag 3, shared by all instances once it is built.
     */
    static AppModeSetting appModeSettingDefault;

    public void readFrom(JceInputStream _is)
    {
        this.setModified( _is.read( modified, 0, true ) );
        // Optional primitives are read with their current values as fallbacks. On a new object, a
        // missing tag 1 or 2 therefore leaves latestVersion and appPlayStatus at 0.
        this.setLatestVersion( _is.read( latestVersion, 1, false ) );
        this.setAppPlayStatus( _is.read( appPlayStatus, 2, false ) );

        if( null == appModeSettingDefault )
        {
            appModeSettingDefault = new AppModeSetting();
        }
        this.setAppModeSetting( (AppModeSetting) _is.read( appModeSettingDefault, 3, false ) );
        this.setDefaultPrompt( _is.readString( 4, false ) );
    }

    /**
     * The three primitives are written even when they are zero or false, so a reader always finds
     * tags 0 to 2. Tags 3 and 4 appear only for non-null values.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write( modified, 0 );
        _os.write( latestVersion, 1 );
        _os.write( appPlayStatus, 2 );
        if( null != appModeSetting )
        {
            _os.write( appModeSetting, 3 );
        }
        if( null != defaultPrompt )
        {
            _os.write( defaultPrompt, 4 );
        }
    }

}
