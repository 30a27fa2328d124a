// Stand-in for the JCE codec's output stream (com.qq.taf.jce): tars-core's TarsOutputStream writes
// the same tagged format (write(value, tag) for every kind, toByteArray()).
package com.qq.taf.jce;

import com.qq.tars.protocol.tars.TarsOutputStream;

public class JceOutputStream extends TarsOutputStream {
}
