/*
 * Holds a two-field reply, a numeric code and a sid string, and converts it to and from the JCE
 * tagged binary format. readFrom and writeTo must agree on the tags: code is tag 0 and required,
 * while sid is tag 1 and optional, so a null sid is simply not written. display prints both fields
 * for debugging, and equals compares them pairwise.
 */
package FenraLin;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ResClickSpot extends JceStruct
{
    public int code = 0;
    public String sid = "";

    public ResClickSpot()
    {
        setCode( code );
        setSid( sid );
    }

    public ResClickSpot(int code, String sid)
    {
        setCode( code );
        setSid( sid );
    }

    public String className()
    {
        return "FenraLin.ResClickSpot";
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
        if (!(o instanceof ResClickSpot))
        {
            return false;
        }
        ResClickSpot t = (ResClickSpot) o;
        return (
                JceUtil.equals( code, t.code )
                        && JceUtil.equals( sid, t.sid )
        );
    }

    /**
     * Reads code at tag 0 as required, passing its current value as the fallback. Then it reads
     * sid at tag 1 as optional.
     */
    public void readFrom(JceInputStream _is)
    {
        this.setCode( _is.read( code, 0, true ) );
        this.setSid( _is.readString( 1, false ) );
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write( code, 0 );
        // A null sid is skipped, so tag 1 is absent on the wire, which matches the optional read.
        if( null != sid )
        {
            _os.write( sid, 1 );
        }
    }

}
