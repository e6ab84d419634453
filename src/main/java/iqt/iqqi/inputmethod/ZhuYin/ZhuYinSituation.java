/*
 * Maps a typed phrase to a fixed list of suggestion entries, each a display label and a web
 * address joined by " | ". checkInputText is a plain lookup: an exact match on one of several
 * hard-coded phrases picks an array, and any other text yields null, so callers must check for
 * null before using the result.
 */
package iqt.iqqi.inputmethod.ZhuYin;

public class ZhuYinSituation {

    private static final String TAG = ZhuYinSituation.class.getSimpleName();

    /**
     * Matching uses String.equals, so the text must be exactly the phrase, with no surrounding
     * spaces or extra characters. A null inputText throws NullPointerException at the first
     * comparison. Some branches accept two phrases that share one array.
     */
    public static String[] checkInputText(String inputText) {
        String[] source = null;
        if (inputText.equals("燒肉")) {
            source = new String[]{"田季發爺 | http://m.eztable.com/restaurant/1243/", "Burnt Charcoal | http://m.eztable.com/restaurant/1246/", "三梨花炭火燒肉 | http://m.eztable.com/restaurant/833/"};
        } else if (inputText.equals("唱歌")) {
            source = new String[]{"好樂迪 | http://www.holiday.com.tw/room/room.aspx", "星聚點 | http://m.newcbparty.com/menu.html", "錢櫃 | http://www.cashboxparty.com"};
        } else if (inputText.equals("看電影")) {
            source = new String[]{"威秀 | http://www.vscinemas.com.tw", "美麗華 | http://www.miramarcinemas.com.tw/index.aspx", "國賓 | http://www.ambassador.com.tw"};
        } else if (inputText.equals("展覽")) {
            source = new String[]{"松山文創園區 | http://www.songshanculturalpark.org/m/", "華山1914 | http://huashan1914.mobileweb.tw", "台北當代藝術館 | http://www.mocataipei.org.tw"};
        } else if (inputText.equals("去爬山") || inputText.equals("天氣")) {
            source = new String[]{"Yahoo氣象 | https://tw.news.yahoo.com/weather-forecast/tourspots/", "Google天氣 | https://www.google.com.tw/#q=%E5%A4%A9%E6%B0%A3"};
        } else if (inputText.equals("地震") || inputText.equals("有地震")) {
            source = new String[]{"地震消息 | http://www.cwb.gov.tw/V7/earthquake/"};
        } else if (inputText.equals("火鍋") || inputText.equals("吃火鍋")) {
            source = new String[]{"愛評網 | http://www.ipeen.com.tw/search/all/000/0-100-0-0/%E7%81%AB%E9%8D%8B/?adkw=%E5%8F%B0%E5%8C%97"};
        }
        // Null here means no phrase matched; a matched phrase returns an array of one to three
        // entries.
        return source;
    }
}
