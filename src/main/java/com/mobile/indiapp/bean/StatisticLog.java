/*
 * Carries one statistics log entry as a set of string fields, each starting as an empty string,
 * and converts it to and from flat "key=value,key=value" text. toString writes the fields in a
 * fixed order and createLog reads such text back through setValue, so a field added here needs
 * both a toString block and a setValue branch to survive the round trip. The mac field and the
 * public f field are not written by toString, and getModle reads the device model on each call
 * rather than storing it.
 */
package com.mobile.indiapp.bean;

import android.os.Build;

import java.io.Serializable;

public class StatisticLog implements Serializable {
	/**
	 * An explicit ID fixes the serialized form's identity instead of one computed from the class
	 * shape, so adding fields does not by itself stop older serialized objects from being read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These names double as the keys used by toString and setValue; F and the public f below are
	 * separate Java fields even though key matching on read ignores case.
	 */
	private String logtype, time, app, sid, sitetype, F, tabF, localid, ptype,
			ver, vercode, imei, imsi, mac, osver, opst, a1, a2, a3, a4, a5, z1,
			b1, b2, b3, b4, rs, iap, net, keyword, num, packtype, thumbsid, ch,
			lang, ctcode, scr, s1, s2, s3, localapp, sharecount, notifyTitle,
			msg_type, msg_id, msg_title;
	/**
	 * Kept equal to F only when setF is called; setValue and direct writes to F leave it
	 * unchanged, and it defaults to an empty string.
	 */
	public String f = "";

	public StatisticLog() {
		super();
		// Starting every field at "" makes toString print empty values rather than "null" for
		// fields no one set.
		F = tabF = keyword = num = logtype = time = app = sid = sitetype = F = tabF = localid = ptype = ver = vercode = imei = imsi = mac = osver = opst = a1 = a2 = a3 = a4 = a5 = z1 = b1 = b2 = b3 = b4 = rs = iap = net = packtype = thumbsid = ch = lang = ctcode = scr = s1 = s2 = s3 = notifyTitle = "";
		// The message fields, localapp and sharecount are initialized in this second statement;
		// together the two statements cover every declared String field.
		msg_type = msg_id = msg_title = localapp = sharecount = "";
	}

	/**
	 * Returns Build.MODEL on each call; it is not part of toString or setValue.
	 */
	public String getModle() {
		return Build.MODEL;
	}

	public String getNotifyTitle() {
		return notifyTitle;
	}

	public void setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;
	}

	public String getS1() {
		return s1;
	}

	public void setS1(String s1) {
		this.s1 = s1;
	}

	public String getS2() {
		return s2;
	}

	public void setS2(String s2) {
		this.s2 = s2;
	}

	public String getS3() {
		return s3;
	}

	public void setS3(String s3) {
		this.s3 = s3;
	}

	public String getLocalapp() {
		return localapp;
	}

	public void setLocalapp(String localapp) {
		this.localapp = localapp;
	}

	public String getSharecount() {
		return sharecount;
	}

	public void setSharecount(String sharecount) {
		this.sharecount = sharecount;
	}

	public String getScr() {
		return scr;
	}

	public void setScr(String scr) {
		this.scr = scr;
	}

	public String getB1() {
		return b1;
	}

	public void setB1(String b1) {
		this.b1 = b1;
	}

	public String getB2() {
		return b2;
	}

	public void setB2(String b2) {
		this.b2 = b2;
	}

	public String getB3() {
		return b3;
	}

	public void setB3(String b3) {
		this.b3 = b3;
	}

	public String getB4() {
		return b4;
	}

	public void setB4(String b4) {
		this.b4 = b4;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getCtcode() {
		return ctcode;
	}

	public void setCtcode(String ctcode) {
		this.ctcode = ctcode;
	}

	/**
	 * Static accessor for the serialization ID, not a per-log value.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}

	public String getVercode() {
		return vercode;
	}

	public String getThumbsid() {
		return thumbsid;
	}

	public void setThumbsid(String thumbsid) {
		this.thumbsid = thumbsid;
	}

	public String getZ1() {
		return z1;
	}

	public void setZ1(String z1) {
		this.z1 = z1;
	}

	public String getPacktype() {
		return packtype;
	}

	public void setPacktype(String packtype) {
		this.packtype = packtype;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getOsver() {
		return osver;
	}

	public void setOsver(String osver) {
		this.osver = osver;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public String getOpst() {
		return opst;
	}

	public void setOpst(String opst) {
		this.opst = opst;
	}

	public String getA1() {
		return a1;
	}

	public void setA1(String a1) {
		this.a1 = a1;
	}

	public String getA2() {
		return a2;
	}

	public void setA2(String a2) {
		this.a2 = a2;
	}

	public String getA3() {
		return a3;
	}

	public void setA3(String a3) {
		this.a3 = a3;
	}

	public String getA4() {
		return a4;
	}

	public void setA4(String a4) {
		this.a4 = a4;
	}

	public String getA5() {
		return a5;
	}

	public void setA5(String a5) {
		this.a5 = a5;
	}

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

	public String getIap() {
		return iap;
	}

	public void setIap(String iap) {
		this.iap = iap;
	}

	public String getLogtype() {
		return logtype;
	}

	public void setLogtype(String logtype) {
		this.logtype = logtype;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSitetype() {
		return sitetype;
	}

	public void setSitetype(String sitetype) {
		this.sitetype = sitetype;
	}

	public String getF() {
		return F;
	}

	/**
	 * Writes both F and f so the two stay equal through this setter.
	 */
	public void setF(String F) {
		this.F = F;
		this.f = F;
	}

	public String getTabF() {
		return tabF;
	}

	/**
	 * Sets tabF; the parameter named F does not touch the F field.
	 */
	public void setTabF(String F) {
		this.tabF = F;
	}

	public String getLocalid() {
		return localid;
	}

	public void setLocalid(String localid) {
		this.localid = localid;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	
	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Each block appends key=value and then a comma, except the last, so the output has no
		// trailing comma and can be split on ',' by createLog.
		sb.append("logtype");
		sb.append("=");
		sb.append(logtype);
		sb.append(",");

		sb.append("time");
		sb.append("=");
		sb.append(time);
		sb.append(",");

		sb.append("app");
		sb.append("=");
		sb.append(app);
		sb.append(",");

		sb.append("sid");
		sb.append("=");
		sb.append(sid);
		sb.append(",");

		sb.append("sitetype");
		sb.append("=");
		sb.append(sitetype);
		sb.append(",");

		// Written under the upper-case key "F"; on read, equalsIgnoreCase would also accept "f",
		// and the value lands in the F field, not in the public f.
		sb.append("F");
		sb.append("=");
		sb.append(F);
		sb.append(",");

		sb.append("tabF");
		sb.append("=");
		sb.append(tabF);
		sb.append(",");

		sb.append("localid");
		sb.append("=");
		sb.append(localid);
		sb.append(",");

		sb.append("ptype");
		sb.append("=");
		sb.append(ptype);
		sb.append(",");

		sb.append("ver");
		sb.append("=");
		sb.append(ver);
		sb.append(",");

		sb.append("vercode");
		sb.append("=");
		sb.append(vercode);
		sb.append(",");

		// Written as "Imei" and "Imsi" with capitals; setValue still maps them back because its
		// key checks ignore case.
		sb.append("Imei");
		sb.append("=");
		sb.append(imei);
		sb.append(",");

		sb.append("Imsi");
		sb.append("=");
		sb.append(imsi);
		sb.append(",");

		sb.append("osver");
		sb.append("=");
		sb.append(osver);
		sb.append(",");

		sb.append("opst");
		sb.append("=");
		sb.append(opst);
		sb.append(",");

		sb.append("a1");
		sb.append("=");
		sb.append(a1);
		sb.append(",");

		sb.append("a2");
		sb.append("=");
		sb.append(a2);
		sb.append(",");

		sb.append("a3");
		sb.append("=");
		sb.append(a3);
		sb.append(",");

		sb.append("a4");
		sb.append("=");
		sb.append(a4);
		sb.append(",");

		sb.append("a5");
		sb.append("=");
		sb.append(a5);
		sb.append(",");

		sb.append("z1");
		sb.append("=");
		sb.append(z1);
		sb.append(",");

		sb.append("b1");
		sb.append("=");
		sb.append(b1);
		sb.append(",");

		sb.append("b2");
		sb.append("=");
		sb.append(b2);
		sb.append(",");

		sb.append("b3");
		sb.append("=");
		sb.append(b3);
		sb.append(",");

		sb.append("b4");
		sb.append("=");
		sb.append(b4);
		sb.append(",");

		sb.append("rs");
		sb.append("=");
		sb.append(rs);
		sb.append(",");

		sb.append("iap");
		sb.append("=");
		sb.append(iap);
		sb.append(",");

		sb.append("net");
		sb.append("=");
		sb.append(net);
		sb.append(",");

		sb.append("keyword");
		sb.append("=");
		sb.append(keyword);
		sb.append(",");

		sb.append("num");
		sb.append("=");
		sb.append(num);
		sb.append(",");

		sb.append("packtype");
		sb.append("=");
		sb.append(packtype);
		sb.append(",");

		sb.append("thumbsid");
		sb.append("=");
		sb.append(thumbsid);
		sb.append(",");

		sb.append("ch");
		sb.append("=");
		sb.append(ch);
		sb.append(",");

		sb.append("lang");
		sb.append("=");
		sb.append(lang);
		sb.append(",");

		sb.append("ctcode");
		sb.append("=");
		sb.append(ctcode);
		sb.append(",");

		sb.append("scr");
		sb.append("=");
		sb.append(scr);
		sb.append(",");

		sb.append("s1");
		sb.append("=");
		sb.append(s1);
		sb.append(",");

		sb.append("s2");
		sb.append("=");
		sb.append(s2);
		sb.append(",");

		sb.append("s3");
		sb.append("=");
		sb.append(s3);
		sb.append(",");

		sb.append("localapp");
		sb.append("=");
		sb.append(localapp);
		sb.append(",");

		sb.append("sharecount");
		sb.append("=");
		sb.append(sharecount);
		sb.append(",");

		// notifyTitle and the msg_ fields hold free text; a comma or '=' inside them splits into
		// extra pieces when createLog reads the line back.
		sb.append("notifyTitle");
		sb.append("=");
		sb.append(notifyTitle);
		sb.append(",");

		sb.append("msg_type");
		sb.append("=");
		sb.append(msg_type);
		sb.append(",");
		
		sb.append("msg_id");
		sb.append("=");
		sb.append(msg_id);
		sb.append(",");

		sb.append("msg_title");
		sb.append("=");
		sb.append(msg_title);
		return sb.toString();
	}

	/**
	 * Example: "logtype=1,time=5,a1=x" sets logtype, time and a1 and leaves every other field as
	 * it was, so on a fresh object the rest stay empty.
	 */
	public void createLog(String logex) {

		// Entries must contain no ',' of their own, since this split is the only thing that
		// separates them.
		String[] logexs = logex.split(",");
		for (int i = 0; i < logexs.length; i++) {
			// Example: "a1=x=y" splits into three parts, and "a1=" into just ["a1"] because split
			// drops trailing empty strings; setValue ignores both, so an empty value cannot be
			// written back this way.
			String[] splox = logexs[i].split("=");
			setValue(splox);
		}
	}

	/**
	 * Keys match case-insensitively and unknown keys are ignored.
	 */
	public void setValue(String[] str) {
		// Only exact key/value pairs are applied; arrays of any other length are dropped without
		// notice.
		if (str.length == 2) {
			// Keys are tested one after another, so a call can cost one comparison per field; the
			// first match assigns str[1] and ends the chain.
			if (str[0].equalsIgnoreCase("logtype")) {
				logtype = str[1];
			} else if (str[0].equalsIgnoreCase("time")) {
				time = str[1];
			} else if (str[0].equalsIgnoreCase("app")) {
				app = str[1];
			} else if (str[0].equalsIgnoreCase("sid")) {
				sid = str[1];
			} else if (str[0].equalsIgnoreCase("F")) {
				// Assigns the F field directly, bypassing setF.
				F = str[1];
			} else if (str[0].equalsIgnoreCase("tabF")) {
				tabF = str[1];
			} else if (str[0].equalsIgnoreCase("localid")) {
				localid = str[1];
			} else if (str[0].equalsIgnoreCase("ptype")) {
				ptype = str[1];
			}

			else if (str[0].equalsIgnoreCase("ver")) {
				ver = str[1];
			} else if (str[0].equalsIgnoreCase("vercode")) {
				vercode = str[1];
			} else if (str[0].equalsIgnoreCase("Imei")) {
				imei = str[1];
			}

			else if (str[0].equalsIgnoreCase("Imsi")) {
				imsi = str[1];
			} else if (str[0].equalsIgnoreCase("mac")) {
				// mac is accepted on read even though toString does not write it, so a mac value
				// only arrives from text built by other code.
				mac = str[1];
			} else if (str[0].equalsIgnoreCase("osver")) {
				osver = str[1];
			}

			else if (str[0].equalsIgnoreCase("opst")) {
				opst = str[1];
			} else if (str[0].equalsIgnoreCase("a1")) {
				a1 = str[1];
			}

			else if (str[0].equalsIgnoreCase("a2")) {
				a2 = str[1];
			}

			else if (str[0].equalsIgnoreCase("a3")) {
				a3 = str[1];
			} else if (str[0].equalsIgnoreCase("a4")) {
				a4 = str[1];
			} else if (str[0].equalsIgnoreCase("a5")) {
				a5 = str[1];
			}

			else if (str[0].equalsIgnoreCase("z1")) {
				z1 = str[1];
			} else if (str[0].equalsIgnoreCase("b1")) {
				b1 = str[1];
			}

			else if (str[0].equalsIgnoreCase("b2")) {
				b2 = str[1];
			}

			else if (str[0].equalsIgnoreCase("b3")) {
				b3 = str[1];
			} else if (str[0].equalsIgnoreCase("b4")) {
				b4 = str[1];
			} else if (str[0].equalsIgnoreCase("rs")) {
				rs = str[1];
			}

			else if (str[0].equalsIgnoreCase("iap")) {
				iap = str[1];
			} else if (str[0].equalsIgnoreCase("rs")) {
				rs = str[1];
			}

			else if (str[0].equalsIgnoreCase("net")) {
				net = str[1];
			}

			else if (str[0].equalsIgnoreCase("keyword")) {
				keyword = str[1];
			} else if (str[0].equalsIgnoreCase("num")) {
				num = str[1];
			} else if (str[0].equalsIgnoreCase("packtype")) {
				packtype = str[1];
			} else if (str[0].equalsIgnoreCase("thumbsid")) {
				thumbsid = str[1];
			} else if (str[0].equalsIgnoreCase("ch")) {
				ch = str[1];
			} else if (str[0].equalsIgnoreCase("lang")) {
				lang = str[1];
			} else if (str[0].equalsIgnoreCase("ctcode")) {
				ctcode = str[1];
			} else if (str[0].equalsIgnoreCase("scr")) {
				scr = str[1];
			} else if (str[0].equalsIgnoreCase("s1")) {
				s1 = str[1];
			} else if (str[0].equalsIgnoreCase("sitetype")) {
				// sitetype sits late in the chain even though toString writes it early; branch
				// order changes only how many comparisons run, not which field is set.
				sitetype = str[1];
			}

			else if (str[0].equalsIgnoreCase("s2")) {
				s2 = str[1];
			} else if (str[0].equalsIgnoreCase("s3")) {
				s3 = str[1];
			}
			else if (str[0].equalsIgnoreCase("localapp")) {
				localapp = str[1];
			} else if (str[0].equalsIgnoreCase("sharecount")) {
				// sharecount is kept as text; no numeric parsing is done here.
				sharecount = str[1];
			} else if (str[0].equalsIgnoreCase("notifyTitle")) {
				notifyTitle = str[1];
			}
			else if (str[0].equalsIgnoreCase("msg_type")) {
				msg_type = str[1];
			} 
			else if (str[0].equalsIgnoreCase("msg_id")) {
				msg_id = str[1];
			} 
			else if (str[0].equalsIgnoreCase("msg_title")) {
				// msg_title is the last field toString writes, so a full toString round trip ends
				// by setting it here.
				msg_title = str[1];
			} 

		}
	}
}
