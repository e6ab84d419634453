/*
 * Holds one feature's targeting rules and decides whether the current device qualifies for it.
 * Rules arrive as key/value pairs through addRefAttr, device facts through addAttrs, and ifLegal
 * then requires every check to pass: expiration, language, nation, vendor, OS version, a bucket
 * taken from the device uid, and a new-user test. An empty rule set accepts any language or nation
 * and any non-null vendor or OS version, while -1 in a numeric field marks it unset or unparsable.
 * verifyValue swaps a placeholder value for the matching device fact, so it must run after
 * addAttrs.
 */
package com.bralerix.datacollect.config;

import com.bralerix.datacollect.sdk.common.CommonUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FeatureDefaultComponent{
    // default featur
    String feature_id;

    /**
     * Allowed values per attribute, filled from colon-separated lists; an empty set leaves that
     * attribute unrestricted. addAttrs lowercases device facts but entries here are stored as
     * given, so an entry "FR" never matches and rule values must be lowercase.
     */
    Set<String> refNations = null;
    Set<String> refLangs = null;
    Set<String> refOsVersions = null;
    Set<String> refVendors = null;

    /**
     * When true, only a device whose current app version equals its first-installed version passes
     * ifUserMatchReq.
     */
    boolean refNeedNewUser = false;

    String nation = null;
    String lang = null;
    String osVersion = null;
    String vendor = null;
    String deviceUid = null;
    String appVersion = null;
    String firstInstallAppVersion = null;

    /**
     * With divisor and mod both -1 the uid bucket check is skipped; expiration is epoch
     * milliseconds, and at -1 ifExpirationLegal fails.
     */
    long divisor = -1;
    long mod = -1;
    long expiration = -1;

    /**
     * Event names read from the "eventlist" key.
     */
    Set<String> events = null;

    boolean wordTrace = false; //预留属性，目前未用

    /**
     * Raw text of the "value" key; it may be a placeholder such as "${lang}" that verifyValue
     * resolves.
     */
    String value = null;


    /**
     * Starts every rule set empty so the checks can call size and contains without null tests.
     */
    public FeatureDefaultComponent(String feature_id) {
        this.feature_id = feature_id;
        this.refNations = new HashSet<String>();
        this.refLangs = new HashSet<>();
        this.refOsVersions = new HashSet<>();
        this.refVendors = new HashSet<>();
        this.events = new HashSet<>();
    }

    public String getFeature_id() {
        return feature_id;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the internal set itself, so a caller's changes alter this component.
     */
    public Set<String> getEvents() {
        return events;
    }

    /**
     * Keys must match exactly and unknown keys are ignored; value must be non-null. List keys add
     * to what is already there, so "en:fr" then "de" for "lang" gives {en, fr, de}.
     */
    public void addRefAttr(String keyName, Object value) {

        switch (keyName) {
            case "nation" :
                String[] items_nation = value.toString().split(":");
                Collections.addAll(refNations, items_nation);
                break;
            case "lang" :
                String[] items_lang = value.toString().split(":");
                Collections.addAll(refLangs, items_lang);
                break;
            case "osversion" :
                String[] items_os = value.toString().split(":");
                Collections.addAll(refOsVersions, items_os);
                break;
            case "vendor" :
                String[] items_vd = value.toString().split(":");
                Collections.addAll(refVendors, items_vd);
                break;
            case "newuser" :
                // Only the exact text "1" turns the rule on; "true" or "yes" turns it off.
                this.refNeedNewUser = value.toString().equals("1");
                break;
            case "divisor" :
                try {
                    this.divisor = Long.parseLong(value.toString());
                } catch (NumberFormatException e) {
                    // A bad number resets the field to -1 instead of keeping an earlier value.
                    this.divisor = -1;
                }
                break;
            case "mod" :
                try {
                    this.mod = Long.parseLong(value.toString());
                } catch (NumberFormatException e) {
                    this.mod = -1;
                }
                break;
            case "expiration" :
                try {
                    this.expiration = Long.parseLong(value.toString());
                } catch (NumberFormatException e) {
                    this.expiration = -1;
                }
                break;
            case "eventlist" :
                String[] items_event = value.toString().split(":");
                Collections.addAll(this.events, items_event);
                break;
            case "wordtrace" :
                this.wordTrace = value.toString().equals("1");
                break;
            case "value" :
                // Stored as text; the "${...}" placeholders are resolved later by verifyValue.
                this.value = value.toString();
                break;
        }
    }


    /**
     * A null osVersion always fails, even with no rules. "gte" is tested before "gt" and "lte"
     * before "lt" because "gte7" also starts with "gt". In the other order its operand would be
     * read as "e7". Versions compare part by part as numbers (see compareVersion), so "10"
     * passes "gte9" and "7.1" passes "gte7.0". An entry with no known prefix never matches.
     */
    private boolean ifOsVersionLegal() {
        boolean ret = false;
        if (osVersion == null) {
            return ret;
        }

        if (refOsVersions.size() == 0) {
            ret = true;
        } else {
            // Entries are alternatives and the first match ends the loop, so {"lt5", "gte9"}
            // accepts "4.4" and "10" but rejects "7".
            for (String osV : refOsVersions) {
                if (osV.startsWith("gte")) {
                    if (compareVersion(osVersion, osV.substring(3)) >= 0) {
                        ret = true;
                        break;
                    }
                } else if (osV.startsWith("lte")) {
                    if (compareVersion(osVersion, osV.substring(3)) <= 0) {
                        ret = true;
                        break;
                    }
                } else if (osV.startsWith("gt")) {
                    if (compareVersion(osVersion, osV.substring(2)) > 0) {
                        ret = true;
                        break;
                    }
                } else if (osV.startsWith("lt")) {
                    if (compareVersion(osVersion, osV.substring(2)) < 0) {
                        ret = true;
                        break;
                    }
                } else if (osV.startsWith("eq")) {
                    if (compareVersion(osVersion, osV.substring(2)) == 0) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }


    /**
     * Compares dot-separated versions part by part, digits as numbers and other parts as text; a
     * missing part counts as "0", so "7" equals "7.0".
     */
    private static int compareVersion(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            String x = i < as.length ? as[i] : "0", y = i < bs.length ? bs[i] : "0";
            // The 18-digit limit keeps each number inside long range; longer digit runs or mixed
            // parts fall back to text order, where "10a" sorts before "9". Callers use only the
            // sign of the result.
            int c = x.matches("\\d{1,18}") && y.matches("\\d{1,18}") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Both versions were lowercased in addAttrs, so "2.1-Beta" equals "2.1-beta"; a first install
     * "2.1" and current "2.2" fails.
     */
    private boolean ifUserMatchReq() {
        if (!refNeedNewUser) {
            return true;
        } else if ((appVersion == null) || (firstInstallAppVersion == null)) {
            return false;
        } else {
            return appVersion.equals(firstInstallAppVersion);
        }
    }

    private boolean ifLangLegal() {
        // With no rules a null language passes; with rules a null language fails because no null
        // entry is ever added.
        return (refLangs.size() == 0) || (refLangs.contains(lang));
    }

    private boolean ifVendorLegal() {
        // Unlike language and nation, a missing vendor fails even when no vendor rule exists.
        if (this.vendor == null) {
            return false;
        }
        return (refVendors.size() == 0) || (refVendors.contains(vendor));
    }

    private boolean ifNationLegal() {
        return (refNations.size() == 0) || (refNations.contains(nation));
    }

    private boolean ifModLegal() {
        // The check is skipped only when both fields are unset; setting just one still runs the
        // test.
        if ((mod == -1) && (divisor==-1)) {
            return true;
        }
        boolean ret = false;
        // A divisor of 0 fails here instead of throwing ArithmeticException in the modulo.
        if (divisor != 0) {
            // Uses uid characters 8 to 15; for slice "89abcdef" the number is 2309737967, and
            // divisor 100 gives 67, so only mod 67 passes. A uid under 16 characters fails.
            int startIndex = 8;
            int endIndex = 16;
            if ((deviceUid == null) || (deviceUid.length() < endIndex)) {
                ret = false;
            } else {
                String cutDeviceUid = deviceUid.substring(startIndex, endIndex);
                long deviceuid_num = hex2dec(cutDeviceUid);
                // Negative results, from non-hex text or a leading minus sign, never match.
                if (deviceuid_num >= 0) {
                    ret = ((deviceuid_num % divisor)==mod);
                }
            }
        }
        return ret;
    }

    public boolean ifExpirationLegal() {
        // An unset expiration fails every ifLegal call; the bound is inclusive at exactly the
        // expiration millisecond.
        return ((expiration >= 0) && (System.currentTimeMillis() <= expiration));
    }

    /**
     * Everything except deviceUid is lowercased; deviceUid is stored as given.
     */
    public void addAttrs(String deviceUid, String nation, String lang, String osVersion, String vendor, String appVersion, String firstInstallAppVersion) {
        this.deviceUid = deviceUid;
        this.nation = (nation == null) ? null : nation.toLowerCase();
        this.lang = (lang == null) ? null : lang.toLowerCase();
        this.osVersion = (osVersion == null) ? null : osVersion.toLowerCase();
        this.vendor = (vendor == null) ? null : vendor.toLowerCase();
        this.appVersion = (appVersion == null) ? null : appVersion.toLowerCase();
        this.firstInstallAppVersion = (firstInstallAppVersion == null) ? null : firstInstallAppVersion.toLowerCase();
    }

    public boolean ifLegal() {
        // The log runs every check once and the return runs them again, so expiration reads the
        // clock twice and the logged and returned results can differ at the boundary.
        CommonUtil.printLog("ifExpirationLegal:", (new StringBuilder()).append(ifExpirationLegal()).append("  ifLangLegal:").append(ifLangLegal()).append("  ifNationLegal:").append(ifNationLegal()).append("  ifVendorLegal:").append(ifVendorLegal()).append("  ifOsVersionLegal:").append(ifOsVersionLegal()).append("  ifModLegal:").append(ifModLegal()).append(" ifUserMatchReq:").append(ifUserMatchReq()).toString());
        // Short-circuits, so checks after the first failing one are not run.
        return ifExpirationLegal() && ifLangLegal() && ifNationLegal() && ifVendorLegal() && ifOsVersionLegal() && ifModLegal() && ifUserMatchReq();
    }

    /**
     * Only a value equal to a whole placeholder is replaced: "${lang}" with lang "en" becomes
     * "en", "lang=${lang}" stays as is, and a missing fact makes the value null.
     */
    public void verifyValue() {
        if (this.value != null) {
            switch (this.value) {
                case "${osversion}":
                    this.value = this.osVersion;
                    break;
                case "${vendor}":
                    this.value = this.vendor;
                    break;
                case "${nation}":
                    this.value = this.nation;
                    break;
                case "${lang}":
                    this.value = this.lang;
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // Leaves out the new-user rule, device uid, both app versions and wordTrace.
        return "FeatureDefaultComponent{" +
                "feature_id='" + feature_id + '\'' +
                ", refNations=" + refNations +
                ", refLangs=" + refLangs +
                ", refOsVersions=" + refOsVersions +
                ", refVendors=" + refVendors +
                ", nation='" + nation + '\'' +
                ", lang='" + lang + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", vendor='" + vendor + '\'' +
                ", divisor=" + divisor +
                ", mod=" + mod +
                ", expiration=" + expiration +
                ", events=" + events +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * Parses base 16, so "ffffffff" gives 4294967295; -1 signals failure, which ifModLegal treats
     * as no match.
     */
    private long hex2dec(String hex_string) {
        long dec_num;
        try {
            dec_num = Long.valueOf(hex_string, 16);
        } catch (NumberFormatException e) {
            dec_num = -1;
        }
        return dec_num;
    }
}
