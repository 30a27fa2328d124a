/*
 * Holds system-level control settings mapped to JCE tags 0 to 7. These are a modified flag, a
 * latest version, a string-to-string resource map, a string-to-long map, an expiry value, a level,
 * a local spot limit and a clearing rate. Only the modified flag is required on read; every other
 * tag is optional, and a missing primitive tag keeps the field's current value. The initializers
 * set defaultExpiredMs and maxLocalSpots to 10 and resClearRate to 100, so a freshly built object
 * that decodes a message lacking tags 4, 6 and 7 keeps those numbers. writeTo skips the two maps
 * when they are null and always writes the primitives.
 */
package FenraLin;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统相关控制
 */
public final class SpotSysSetting extends JceStruct
{
    public boolean modified = false;
    public long latestVersion = 0;
    /**
     * Maps String keys to String values, per the read template; tag 2, optional.
     */
    public Map resourceMap = null;
    /**
     * Maps String keys to Long values, per the read template; tag 3, optional.
     */
    public Map nettypeRegetRate = null;
    /**
     * 默认过期时间
     */
    public long defaultExpiredMs = 10;
    public int level = 0;
    /**
     * 最大本地缓存插屏数量
     */
    public int maxLocalSpots = 10;
    /**
     * 资源清理比例
     */
    public int resClearRate = 100;

    public SpotSysSetting()
    {
        setModified( modified );
        setLatestVersion( latestVersion );
        setResourceMap( resourceMap );
        setNettypeRegetRate( nettypeRegetRate );
        setDefaultExpiredMs( defaultExpiredMs );
        setLevel( level );
        setMaxLocalSpots( maxLocalSpots );
        setResClearRate( resClearRate );
    }

    public SpotSysSetting(boolean modified, long latestVersion, Map resourceMap, Map nettypeRegetRate, long defaultExpiredMs, int level, int maxLocalSpots, int resClearRate)
    {
        setModified( modified );
        setLatestVersion( latestVersion );
        setResourceMap( resourceMap );
        setNettypeRegetRate( nettypeRegetRate );
        setDefaultExpiredMs( defaultExpiredMs );
        setLevel( level );
        setMaxLocalSpots( maxLocalSpots );
        setResClearRate( resClearRate );
    }

    public String className()
    {
        return "FenraLin.SpotSysSetting";
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setLatestVersion(long latestVersion)
    {
        this.latestVersion = latestVersion;
    }

    public void setResourceMap(Map resourceMap)
    {
        this.resourceMap = resourceMap;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    public void setMaxLocalSpots(int maxLocalSpots)
    {
        this.maxLocalSpots = maxLocalSpots;
    }

    public void setDefaultExpiredMs(long defaultExpiredMs)
    {
        this.defaultExpiredMs = defaultExpiredMs;
    }

    public void setNettypeRegetRate(Map nettypeRegetRate)
    {
        this.nettypeRegetRate = nettypeRegetRate;
    }

    public boolean isModified()
    {
        return modified;
    }

    public long getLatestVersion()
    {
        return latestVersion;
    }

    public void setResClearRate(int resClearRate)
    {
        this.resClearRate = resClearRate;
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

    public Map getResourceMap()
    {
        return resourceMap;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer( sb, level );
        _ds.display( modified, "isModified" );
        _ds.display( latestVersion, "latestVersion" );
        _ds.display( resourceMap, "resource_map" );
        _ds.display( nettypeRegetRate, "nettype_reget_rate" );
        _ds.display( defaultExpiredMs, "default_expired_ms" );
        // The parameter level shadows the field, so the field is printed through this.level.
        // Dropping the qualifier would print the indentation depth instead.
        _ds.display( this.level, "level" );
        _ds.display( maxLocalSpots, "max_local_spots" );
        _ds.display( resClearRate, "res_clear_rate" );
    }

    public Map getNettypeRegetRate()
    {
        return nettypeRegetRate;
    }

    /**
     * Compares all eight fields pairwise with JceUtil.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof SpotSysSetting))
        {
            return false;
        }
        SpotSysSetting t = (SpotSysSetting) o;
        return (
                JceUtil.equals( modified, t.modified )
                        && JceUtil.equals( latestVersion, t.latestVersion )
                        && JceUtil.equals( resourceMap, t.resourceMap )
                        && JceUtil.equals( nettypeRegetRate, t.nettypeRegetRate )
                        && JceUtil.equals( defaultExpiredMs, t.defaultExpiredMs )
                        && JceUtil.equals( level, t.level )
                        && JceUtil.equals( maxLocalSpots, t.maxLocalSpots )
                        && JceUtil.equals( resClearRate, t.resClearRate )
        );
    }

    public long getDefaultExpiredMs()
    {
        return defaultExpiredMs;
    }

    public int getLevel()
    {
        return level;
    }

    public int getMaxLocalSpots()
    {
        return maxLocalSpots;
    }

    public int getResClearRate()
    {
        return resClearRate;
    }

    /**
     * Templates for the two maps, built on the first decode and shared by all instances.
     */
    static Map resourceMapDefault;
    static Map nettypeRegetRateDefault;

    public void readFrom(JceInputStream _is)
    {
        this.setModified( _is.read( modified, 0, true ) );
        this.setLatestVersion( _is.read( latestVersion, 1, false ) );

        if( null == resourceMapDefault )
        {
            resourceMapDefault = new HashMap();
            String _k = "";
            String _v = "";
            resourceMapDefault.put( _k, _v );
        }
        this.setResourceMap( (Map) _is.read( resourceMapDefault, 2, false ) );

        // The Long value in this template makes the stream decode the values at tag 3 as Long
        // rather than String.
        if( null == nettypeRegetRateDefault )
        {
            nettypeRegetRateDefault = new HashMap();
            String _k = "";
            Long _v = 0l;
            nettypeRegetRateDefault.put( _k, _v );
        }
        this.setNettypeRegetRate( (Map) _is.read( nettypeRegetRateDefault, 3, false ) );
        // Each remaining tag is optional, and passing the field as the fallback is what keeps the
        // initializer defaults. For example, maxLocalSpots stays 10 when tag 6 is missing.
        this.setDefaultExpiredMs( _is.read( defaultExpiredMs, 4, false ) );
        this.setLevel( _is.read( level, 5, false ) );
        this.setMaxLocalSpots( _is.read( maxLocalSpots, 6, false ) );
        this.setResClearRate( _is.read( resClearRate, 7, false ) );
    }

    /**
     * The maps are omitted when null, while the flag, the version and the four numeric settings
     * are always written. Tags 0, 1 and 4 to 7 are therefore present in every output.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write( modified, 0 );
        _os.write( latestVersion, 1 );
        if( null != resourceMap )
        {
            _os.write( resourceMap, 2 );
        }
        if( null != nettypeRegetRate )
        {
            _os.write( nettypeRegetRate, 3 );
        }
        _os.write( defaultExpiredMs, 4 );
        _os.write( level, 5 );
        _os.write( maxLocalSpots, 6 );
        _os.write( resClearRate, 7 );
    }

}
