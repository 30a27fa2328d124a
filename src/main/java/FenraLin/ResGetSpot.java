/*
 * Carries a reply holding a code, a sid, optional system and app settings, and a list of SpotInfo
 * entries, and moves it to and from the JCE tagged binary format. writeTo emits tags 0 to 4 in
 * field order and omits tags 1 to 3 when their fields are null. readFrom reads them back and
 * requires code and spots. The static template objects tell the input stream which concrete types
 * to build for the nested structs and list elements. They are created on the first read and shared
 * by every instance.
 */
package FenraLin;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ResGetSpot extends JceStruct
{
    public int code = 0;
    public String sid = "";
    public SpotSysSetting sysSetting = null;
    public SpotAppSetting appSetting = null;
    /**
     * Raw list whose elements are decoded as SpotInfo, because the read template holds one
     * SpotInfo.
     */
    public ArrayList spots = null;

    public ResGetSpot()
    {
        setCode( code );
        setSid( sid );
        setSysSetting( sysSetting );
        setAppSetting( appSetting );
        setSpots( spots );
    }

    public ResGetSpot(int code, String sid, SpotSysSetting sysSetting, SpotAppSetting appSetting, ArrayList spots)
    {
        setCode( code );
        setSid( sid );
        setSysSetting( sysSetting );
        setAppSetting( appSetting );
        setSpots( spots );
    }

    public String className()
    {
        return "FenraLin.ResGetSpot";
    }

    public void setCode(int code)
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

    public void setSpots(ArrayList spots)
    {
        this.spots = spots;
    }

    public int getCode()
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
        _ds.display( sysSetting, "sys_setting" );
        _ds.display( appSetting, "app_setting" );
        _ds.display( spots, "spots" );
    }

    public SpotAppSetting getAppSetting()
    {
        return appSetting;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof ResGetSpot))
        {
            return false;
        }
        ResGetSpot t = (ResGetSpot) o;
        return (
                JceUtil.equals( code, t.code )
                        && JceUtil.equals( sid, t.sid )
                        && JceUtil.equals( sysSetting, t.sysSetting )
                        && JceUtil.equals( appSetting, t.appSetting )
                        && JceUtil.equals( spots, t.spots )
        );
    }

    public ArrayList getSpots()
    {
        return spots;
    }

    /**
     * Type templates for readFrom, built lazily on the first call and shared across all ResGetSpot
     * objects.
     */
    static SpotSysSetting sysSettingDefault;
    static SpotAppSetting appSettingDefault;
    static ArrayList spotsDefault;

    public void readFrom(JceInputStream _is)
    {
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

        // The single SpotInfo placed in the template tells the stream to decode each element of
        // tag 4 as SpotInfo.
        if( null == spotsDefault )
        {
            spotsDefault = new ArrayList();
            SpotInfo vt = new SpotInfo();
            spotsDefault.add( vt );
        }
        // Tag 4 is required, so a message without a spots list fails to decode instead of leaving
        // spots null.
        this.setSpots( (ArrayList) _is.read( spotsDefault, 4, true ) );
    }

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
        // Spots is written without a null check, unlike tags 1 to 3. The reader treats tag 4 as
        // mandatory, so a list must be set before writing.
        _os.write( spots, 4 );
    }

}
