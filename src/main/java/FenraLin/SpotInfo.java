/*
 * Describes one spot entry stored at JCE tags 0 to 6: an id, a resource map, click and play timing
 * values, a click link, an extra list of strings and a version code. readFrom requires tags 0 to 3
 * and treats 4 to 6 as optional. writeTo emits the required tags and the version code
 * unconditionally and skips the link and the extra list when they are null. Two static templates,
 * built on the first decode and shared by every instance, tell the stream that the resource map
 * maps strings to strings and that the extra list holds strings. ResGetSpot decodes its spots list
 * into instances of this class.
 */
package FenraLin;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 插屏信息
 */
public final class SpotInfo extends JceStruct
{
    /**
     * 插屏ID
     */
    public int spotId = 0;
    /**
     * 资源信息
     */
    public Map resource = null;
    /**
     * 算作有效点击时间
     */
    public int spotClickEffective = 0;
    /**
     * 视频播放时间（秒）
     */
    public int playSecond = 0;
    /**
     * 点击跳转URL地址
     */
    public String spotClickLink = "";
    /**
     * List of strings at tag 5, optional on both read and write.
     */
    public ArrayList clickEffectiveAdditionalList = null;
    /**
     * Tag 6 is read as optional, so a missing tag leaves the current value, which is 0 on a new
     * object.
     */
    public long versionCode = 0;

    public SpotInfo()
    {
        setSpotId( spotId );
        setResource( resource );
        setSpotClickEffective( spotClickEffective );
        setPlaySecond( playSecond );
        setSpotClickLink( spotClickLink );
        setClickEffectiveAdditionalList( clickEffectiveAdditionalList );
        setVersionCode( versionCode );
    }

    public SpotInfo(int spotId, Map resource, int spotClickEffective, int playSecond, String spotClickLink, ArrayList clickEffectiveAdditionalList, long versionCode)
    {
        setSpotId( spotId );
        setResource( resource );
        setSpotClickEffective( spotClickEffective );
        setPlaySecond( playSecond );
        setSpotClickLink( spotClickLink );
        setClickEffectiveAdditionalList( clickEffectiveAdditionalList );
        setVersionCode( versionCode );
    }

    public String className()
    {
        return "FenraLin.SpotInfo";
    }

    public void setSpotId(int spotId)
    {
        this.spotId = spotId;
    }

    public void setVersionCode(long versionCode)
    {
        this.versionCode = versionCode;
    }

    public void setSpotClickLink(String spotClickLink)
    {
        this.spotClickLink = spotClickLink;
    }

    public void setClickEffectiveAdditionalList(ArrayList clickEffectiveAdditionalList)
    {
        this.clickEffectiveAdditionalList = clickEffectiveAdditionalList;
    }

    public void setResource(Map resource)
    {
        this.resource = resource;
    }

    public int getSpotId()
    {
        return spotId;
    }

    public void setSpotClickEffective(int spotClickEffective)
    {
        this.spotClickEffective = spotClickEffective;
    }

    public Map getResource()
    {
        return resource;
    }

    public void setPlaySecond(int playSecond)
    {
        this.playSecond = playSecond;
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

    public int getSpotClickEffective()
    {
        return spotClickEffective;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer( sb, level );
        _ds.display( spotId, "spot_id" );
        _ds.display( resource, "resource" );
        _ds.display( spotClickEffective, "spot_click_effective" );
        _ds.display( playSecond, "play_second" );
        _ds.display( spotClickLink, "spot_click_link" );
        _ds.display( clickEffectiveAdditionalList, "click_effective_additional_list" );
        _ds.display( versionCode, "version_code" );
    }

    public int getPlaySecond()
    {
        return playSecond;
    }

    /**
     * Compares all seven fields in order with JceUtil, so two entries with the same id but
     * different resources are unequal.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof SpotInfo))
        {
            return false;
        }
        SpotInfo t = (SpotInfo) o;
        return (
                JceUtil.equals( spotId, t.spotId )
                        && JceUtil.equals( resource, t.resource )
                        && JceUtil.equals( spotClickEffective, t.spotClickEffective )
                        && JceUtil.equals( playSecond, t.playSecond )
                        && JceUtil.equals( spotClickLink, t.spotClickLink )
                        && JceUtil.equals( clickEffectiveAdditionalList, t.clickEffectiveAdditionalList )
                        && JceUtil.equals( versionCode, t.versionCode )
        );
    }

    public String getSpotClickLink()
    {
        return spotClickLink;
    }

    public ArrayList getClickEffectiveAdditionalList()
    {
        return clickEffectiveAdditionalList;
    }

    public long getVersionCode()
    {
        return versionCode;
    }

    /**
     * Read-time templates for tags 1 and 5, created once per class and reused by every SpotInfo
     * decode.
     */
    static Map resourceDefault;
    static ArrayList clickEffectiveAdditionalDefault;

    public void readFrom(JceInputStream _is)
    {
        this.setSpotId( _is.read( spotId, 0, true ) );

        // The single String-to-String entry marks the key and value types for the map decoder at
        // tag 1.
        if( null == resourceDefault )
        {
            resourceDefault = new HashMap();
            String _k = "";
            String _v = "";
            resourceDefault.put( _k, _v );
        }
        // Resource is required, so an entry without tag 1 fails to decode.
        this.setResource( (Map) _is.read( resourceDefault, 1, true ) );
        // The click-effective time and play seconds at tags 2 and 3 are also required.
        this.setSpotClickEffective( _is.read( spotClickEffective, 2, true ) );
        this.setPlaySecond( _is.read( playSecond, 3, true ) );
        this.setSpotClickLink( _is.readString( 4, false ) );

        // One String element marks tag 5 as a list of strings.
        if( null == clickEffectiveAdditionalDefault )
        {
            clickEffectiveAdditionalDefault = new ArrayList();
            String vx = "";
            clickEffectiveAdditionalDefault.add( vx );
        }
        this.setClickEffectiveAdditionalList( (ArrayList) _is.read( clickEffectiveAdditionalDefault, 5, false ) );
        this.setVersionCode( _is.read( versionCode, 6, false ) );
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write( spotId, 0 );
        // Resource is written without a null check, matching its required status on read.
        _os.write( resource, 1 );
        _os.write( spotClickEffective, 2 );
        _os.write( playSecond, 3 );
        if( null != spotClickLink )
        {
            _os.write( spotClickLink, 4 );
        }
        if( null != clickEffectiveAdditionalList )
        {
            _os.write( clickEffectiveAdditionalList, 5 );
        }
        // Version code is always written, so a zero value still appears at tag 6.
        _os.write( versionCode, 6 );
    }

}
