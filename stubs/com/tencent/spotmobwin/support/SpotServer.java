// Stand-in for the spot ad server (in process, no network): answers a spot check.
package com.tencent.spotmobwin.support;

import FenraLin.ReqCheckSpot;
import FenraLin.ResCheckSpot;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

final class SpotServer {
	/** Decodes a ReqCheckSpot and answers a ResCheckSpot recommending its first spot id, or -1. */
	static byte[] check(byte[] request) {
		ReqCheckSpot req = new ReqCheckSpot();
		req.readFrom(new JceInputStream(request));
		ArrayList ids = req.getSpotCheckList();
		ResCheckSpot rsp = new ResCheckSpot();
		rsp.setSid(Long.toHexString(System.currentTimeMillis()));
		rsp.setInvalidSpots(new ArrayList());
		rsp.setRecommendSpotId(ids.isEmpty() ? -1 : ((Integer) ids.get(0)).intValue());
		JceOutputStream os = new JceOutputStream();
		rsp.writeTo(os);
		return os.toByteArray();
	}
}
