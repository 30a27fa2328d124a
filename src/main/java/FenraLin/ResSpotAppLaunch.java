/*
 * Carries a launch reply made of a byte code, a sid, and optional system and app settings, and
 * converts it to and from the JCE tagged binary format. Tags run 0 to 3 in field order. Only code
 * is required on read, and writeTo leaves out any of the later fields that is null. The two static
 * templates are created on the first readFrom and reused by every instance to tell the stream
 * which struct types to decode at tags 2 and 3.
 */
package FenraLin;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ResSpotAppLaunch extends JceStruct
{
    /**
     * Stored as a byte, so tag 0 is read and written through the byte overloads rather than the
     * int ones used by the other replies.
     */
    public byte code = 0;
    public String sid = "";
    public SpotSysSetting sysSetting = null;
    public SpotAppSetting appSetting = null;

    public ResSpotAppLaunch()
    {
        setCode( code );
        setSid( sid );
        setSysSetting( sysSetting );
        setAppSetting( appSetting );
    }

    public ResSpotAppLaunch(byte code, String sid, SpotSysSetting sysSetting, SpotAppSetting appSetting)
    {
        setCode( code );
        setSid( sid );
        setSysSetting( sysSetting );
        setAppSetting( appSetting );
    }

    public String className()
    {
        return "FenraLin.ResSpotAppLaunch";
    }

    public void setCode(byte code)
    {
        this.code = code;
    }

    public void setAppSetting(SpotAppSetting appSetting)
    {
        this.appSetting = appSetting;
    }

    public void setSysSetting(SpotSysSetting sysSetting)
    {
        this.sysSetting = sysSetting;
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public byte getCode()
    {
        return code;
    }

    public String getSid()
    {
        return sid;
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

    public SpotSysSetting getSysSetting()
    {
        return sysSetting;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer( sb, level );
        _ds.display( code, "code" );
        _ds.display( sid, "sid" );
        _ds.display( sysSetting, "sysSettings" );
        _ds.display( appSetting, "appSettings" );
    }

    public SpotAppSetting getAppSetting()
    {
        return appSetting;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof ResSpotAppLaunch))
        {
            return false;
        }
        ResSpotAppLaunch t = (ResSpotAppLaunch) o;
        return (
                JceUtil.equals( code, t.code )
                        && JceUtil.equals( sid, t.sid )
                        && JceUtil.equals( sysSetting, t.sysSetting )
                        && JceUtil.equals( appSetting, t.appSetting )
        );
    }

    /**
     * Shared type templates, built only once per class on the first decode.
     */
    static SpotSysSetting sysSettingDefault;
    static SpotAppSetting appSettingDefault;

    public void readFrom(JceInputStream _is)
    {
        // Code is mandatory; sid, sysSetting and appSetting are optional and are read in ascending
        // tag order.
        this.setCode( _is.read( code, 0, true ) );
        this.setSid( _is.readString( 1, false ) );

        if( null == sysSettingDefault )
        {
            sysSettingDefault = new SpotSysSetting();
        }
        this.setSysSetting( (SpotSysSetting) _is.read( sysSettingDefault, 2, false ) );

        if( null == appSettingDefault )
        {
            appSettingDefault = new SpotAppSetting();
        }
        this.setAppSetting( (SpotAppSetting) _is.read( appSettingDefault, 3, false ) );
    }

    /**
     * Writes code unconditionally and each remaining field only when it is non-null. A
     * default-constructed object therefore serialises to code 0 at tag 0 and an empty sid at tag
     * 1, with no tags 2 or 3.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write( code, 0 );
        if( null != sid )
        {
            _os.write( sid, 1 );
        }
        if( null != sysSetting )
        {
            _os.write( sysSetting, 2 );
        }
        if( null != appSetting )
        {
            _os.write( appSetting, 3 );
        }
    }

}
