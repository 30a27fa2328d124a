/*
 * Represents a play reply with a numeric code and a sid string and handles its JCE tagged
 * encoding. Code travels at tag 0 and must be present on read. Sid travels at tag 1, is optional,
 * and is omitted on write when null. equals compares both fields, and display prints them under
 * their own names.
 */
package FenraLin;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ResSpotPlay extends JceStruct
{
    public int code = 0;
    public String sid = "";

    public ResSpotPlay()
    {
        setCode( code );
        setSid( sid );
    }

    public ResSpotPlay(int code, String sid)
    {
        setCode( code );
        setSid( sid );
    }

    public String className()
    {
        return "FenraLin.ResSpotPlay";
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public int getCode()
    {
        return code;
    }

    public String getSid()
    {
        return sid;
    }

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

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer( sb, level );
        _ds.display( code, "code" );
        _ds.display( sid, "sid" );
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof ResSpotPlay))
        {
            return false;
        }
        ResSpotPlay t = (ResSpotPlay) o;
        return (
                JceUtil.equals( code, t.code )
                        && JceUtil.equals( sid, t.sid )
        );
    }

    /**
     * Tags are read in ascending order, the same order in which writeTo emits them.
     */
    public void readFrom(JceInputStream _is)
    {
        this.setCode( _is.read( code, 0, true ) );
        this.setSid( _is.readString( 1, false ) );
    }

    /**
     * With a default object this writes code 0 at tag 0 and an empty sid at tag 1.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write( code, 0 );
        if( null != sid )
        {
            _os.write( sid, 1 );
        }
    }

}
