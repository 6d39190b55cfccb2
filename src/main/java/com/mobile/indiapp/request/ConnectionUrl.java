/*
 * Holds the request endpoints as string constants, plus two helpers that build recommended-topic
 * paths. Most constants are relative paths starting with a slash, which request classes such as
 * FeatureDataRequest and FeatureHomeRequest pass to their builder as the suffix URL; the http
 * constants are complete addresses. The class has no instance members, so every use is a static
 * read or call.
 */
package com.mobile.indiapp.request;

import java.util.Locale;

/**
 * 网址类
 *
 */
public class ConnectionUrl {

    /**
     * Literal placeholder text; no method in this class replaces it.
     */
    public static final String KEYWORD = "<keyword>";

    /**
     * Absolute event endpoints for video click, page-view and play logging, unlike the path
     * suffixes further down.
     */
    public static final String VIDEO_CLICK_LOG = "http://events.example/click";
    public static final String VIDEO_VISIT_LOG = "http://events.example/pageview";
    public static final String VIDEO_PLAY_LOG = "http://events.example/event";
    /**
     * Base address ending in a slash, so text appended to it lands after the final path segment.
     */
    public static final String VIDEO_PARENT_URL = "http://video.portal.example/api/9apps/1/";

    /**
     * 获取音乐播放地址
     */
    public static final String MUSIC_PLAY_URL = "/music.getUrl";
    /**
     * 头条首页请求网址后台
     */
    public static final String HEAD_LINE_HOME_REQUEST_URL = "/banner.json";
    /**
     * 热点搜索
     */
    public static final String SEARCH_HIT_REQUEST_URL = "/app.searchHit";
    /**
     * 搜索结果
     */
    public static final String SEARCH_RESULT_REQUEST_URL = "/app/search";
    /**
     * 关键字搜索
     */
    public static final String SEARCH_KEYWORDS_URL = "/keywords.json";
    /**
     * 应用推送网址
     */
    public static final String PUSH_MESSAGE_URL = "/pushmessage.json";
    /**
     * 请求消息提示网址
     */
    public static final String USER_ACTIVITY_MESSAGE = "/messageUser";

    /**
     * 下载流量统计
     */
    public static final String STAT_DOWNLOAD_REQUEST_URL = "/stat/download";

    /**
     * 访问页面流量统计
     */
    public static final String STAT_VISIT_REQUEST_URL = "/stat/visit";

    /**
     * Differs from STAT_VISIT_REQUEST_URL only by the extra lite segment, so the two are not
     * interchangeable.
     */
    public static final String STAT_UP_ERROR_URL = "/stat/lite/visit";

    /**
     * 应用商店请求之前检查更新链接
     */
    public static final String CHECK_FOR_GP_VERSION_URL = "/config";
    /**
     * Suffixes come in two forms, dotted single segments such as this one and nested slash paths,
     * and each constant is sent exactly as written.
     */
    public static final String RECOMMENDED_APP_URL = "/app.bizAlsoLike";
    /**
     * 增量更新版本检测
     */
    public static final String USER_APP_CHECK_FOR_UPDATE = "/user/check-increment-update.json";
    /**
     * GP优惠第一个接口
     */
    public static final String GP_OFFER_URL = "/app.gpUrls";
    /**
     * GP优惠第二个接口
     */
    public static final String GP_OFFER_URL_LIST = "/app.pkgUrlList";
    /**
     * 下载地址
     */
    public static final String DOWNLOAD_HOST_URL = "/downloadHost";
    /**
     * 商业推荐页面接口
     */
    public static final String BUS_RECOMMENDED_URL = "/business/detailPageApp";
    /**
     * 应用详情检测更新接口
     */
    public static final String CHECK_FOR_UPDATE_REQUEST_URL = "/package.getVersion";
    /**
     * 检测连接版本
     */
    public static final String CHECK_CONNECTION_VERSION_URL = "/config.get";
    /**
     * 分享统计接口
     */
    public static final String PUBLISH_INFO_URL = "/share";
    /**
     * 发布信息接口
     */
    public static final String APP_RELEASE_URL = "/page/firstReleaseInfo";

    /**
     * 发布信息点赞接口
     */
    public static final String APP_RELEASE_LIKE_URL = "/page/doLike";

    /**
     * 首页推荐信息列表接口
     */
    public static final String HOME_RECOM_APPS_URL = "/page/homeRecomApps";

    public static final String HOME_URL = "/v3/page/template";

    /**
     * 自由特区应用
     */
    public static final String FREE_AREA_APP_URL = "/app/freearea";

    /**
     * 为你挑选
     */
    public static final String PICK_FOR_YOU_URL = "/app/pickForYouSpecial";

    /**
     * Apps and games use parallel v3 paths that differ only in the soft or game segment, which
     * lets a caller pick one by content type, the way FeatureDataRequest picks between the
     * featured-list pair.
     */
    public static final String APPS_CATEGORY_URL = "/v3/soft/categories.json";
    public static final String GAMES_CATEGORY_URL = "/v3/game/categories.json";
    public static final String CATEGORY_WALLPAPER = "/wallpaper.categories";
    public static final String CATEGORY_RINGTONES = "/ringtone.categories";
    /**
     * Unprefixed variant of the category path, without the v3 segment or a content type.
     */
    public static final String APPS_CATEGORY_TOP = "/categories.json";

    public static final String APPS_TOP_URL = "/v3/soft/topList";
    public static final String GAMES_TOP_URL = "/v3/game/topList";
    public static final String APPS_NEW_URL = "/v3/soft/newList";
    public static final String GAMES_NEW_URL = "/v3/game/newList";
    public static final String APPS_FEATURE_URL = "/v3/app.featuredList";
    public static final String GAMES_FEATURE_URL = "/v3/game.featuredList";
    public static final String APPS_SPECIAL_URL = "/app/specialList";

    /**
     * Short list suffixes with no content-type prefix, unlike the v3 top and new lists above.
     */
    public static final String APPS_LIST_TOP = "/topList";
    public static final String APPS_LIST_NEW = "/newList";
    public static final String APPS_LIST_URL = "/topNewList";

    /**
     * Wallpaper, ringtone and sticker endpoints share one pattern: resource name, a dot, then the
     * listing kind (topList, newList, specials, listBySpecial, listByCategory).
     */
    public static final String WALLPAPER_TOP = "/wallpaper.topList";
    public static final String WALLPAPER_NEW = "/wallpaper.newList";
    public static final String WALLPAPER_SPECIALS = "/wallpaper.specials";
    public static final String WALLPAPER_BY_SPECIALS = "/wallpaper.listBySpecial";
    public static final String CATEGORY_WALLPAPER_LIST = "/wallpaper.listByCategory";
    public static final String EXCLUSIVE_RESOURCES_LIST_URL = "/exclusiveResources/list";

    public static final String RINGTONE_TOP_LIST = "/ringtone.topList";
    public static final String RINGTONE_NEW_LIST = "/ringtone.newList";
    public static final String RINGTONE_SPECIAL_LIST = "/ringtone.specials";
    public static final String RINGTONE_LIST_BY_SPECIAL = "/ringtone.listBySpecial";
    public static final String RINGTONE_LIST_BY_CATEGORIES = "/ringtone.listByCategory";

    /**
     * Same path that getRecommendedTopics() returns when the device country is neither ID nor RU.
     */
    @Deprecated
    public static final String SOFT_RECOMMENDED_TOPICS = "/topic/3.json";

    /**
     * Chooses the topic path from the default locale's country code, compared case-insensitively:
     * ID gives /topic/2181.json, RU gives /topic/2194.json, and any other code, including an empty
     * one, keeps /topic/3.json. The locale is read at call time, so a later locale change yields a
     * different path.
     */
    public static String getRecommendedTopics() {
        String recommendTopic = String.format("/topic/%1$s.json", String.valueOf(3));
        String country = Locale.getDefault().getCountry();
        if ("ID".equalsIgnoreCase(country)) {
            recommendTopic = String.format("/topic/%1$s.json", String.valueOf(2181));
        }else if("RU".equalsIgnoreCase(country))
        {
            recommendTopic = String.format("/topic/%1$s.json", String.valueOf(2194));
        }
        return recommendTopic;
    }

    /**
     * Inserts the tag unchanged into the topic path, so tag "42" gives /topic/42.json and a null
     * tag gives /topic/null.json; no escaping is applied.
     */
    public static String getRecommendedTopics(String tag) {
        return String.format("/topic/%1$s.json", tag);

    }

    public static final String USER_CENTER_BANNER = "/banner/bannerList";

    /**
     * Sticker endpoints follow the wallpaper and ringtone naming, with an extra home entry.
     */
    public static final String STICKER_HOME_URL = "/sticker.home";

    public static final String STICKER_SPECIAL_URL = "/sticker.listBySpecial";

    public static final String STICKER_CATEGORY = "/sticker.categories";

    public static final String STICKER_CATEGORY_LIST = "/sticker.listByCategory";

    public static final String STICKER_TOP_LIST = "/sticker.topList";

    public static final String STICKER_NEW_LIST= "/sticker.newList";

    public static final String STICKER_SPECIAL_LIST_URL = "/sticker.specials";

    public static final String HOT_APP_LIST_URL = "/hotAppList";
    /**
     * 商业精品内容提醒链接
     */

    public static final String SEND_OFFER_CLICK = "/app.pushGpPkgs";
    /**
     * 直连替换链接
     */

    public static final String APP_REPLACELIST = "/app.replaceList";
    /**
     * 评级链接
     */

    public static final String APP_RATING_URL = "/app.rate";

    /**
     * These video fields are public static but not final, so any code can reassign them at run
     * time and later reads see the new value; they mix full URLs with relative suffixes.
     */
    public static String VIDEO_HOME_URL = "http://api.clips.example/9apps/page/home/1.0.0";
    public static String VIDEO_INDONESIA_HOME_URL = "/getVideos";
    public static String VIDEO_COMMON_HOME_URL = "/discover/video/home";
    public static String VIDEO_LIST_URL =  "/video/listHotVideo";
    public static String VIDEO_SPECIAL_URL = "http://api.clips.example/9apps/subject/detail/1.0.0";
    /**
     * The hot and new channel constants hold the same address, as do the two music ones below, so
     * the field name alone does not change the request.
     */
    public static String VIDEO_HOT_MOVIES_HOT_URL = "http://api.clips.example/9apps/channel/detail/1.0.0";// 热剧最热
    public static String VIDEO_HOT_MOVIES_NEW_URL = "http://api.clips.example/9apps/channel/detail/1.0.0";// 热剧最新

    public static String VIDEO_HOT_MUSIC_HOT_URL = "http://api.clips.example/9apps/channel/detail/1.0.0";// 热歌最热
    public static String VIDEO_HOT_MUSIC_NEW_URL = "http://api.clips.example/9apps/channel/detail/1.0.0";// 热歌最新

    /**
     * Both more-list constants share one category-detail address.
     */
    public static String VIDEO_FUNNY_TIME_MORE_URL = "http://api.clips.example/9apps/cate/detail/1.0.0";// 欢乐时光更多列表
    public static String VIDEO_SEXY_BEAUTY_MORE_URL = "http://api.clips.example/9apps/cate/detail/1.0.0";// 性感美女更多列表

    /**
     * Hot-word and short-search addresses on the same video host as the detail endpoints below.
     */
    public static String VIDO_SEARCH_HOT_WROD_URL = "http://api.clips.example/9apps/search/hotword/1.0.0";
    public static String VIDO_SEARCH_URL = "http://api.clips.example/9apps/search/short/1.0.0";

    /**
     * Long and short variants differ by the video versus short path segment, for both detail and
     * suggestion lookups.
     */
    public static String VIDO_DOWNLOAD_URL_LONG = "http://api.clips.example/9apps/video/detail/1.0.0";
    public static String VIDO_DOWNLOAD_URL_SHORT = "http://api.clips.example/9apps/short/detail/1.0.0";
    public static String VIDO_DOWNLOAD_URL_SUGGESTION_SHORT = "http://api.clips.example/9apps/short/suggestion/1.0.0";
    public static String VIDO_DOWNLOAD_URL_SUGGESTION_LONG = "http://api.clips.example/9apps/video/suggestion/1.0.0";

    /**
     * Ends with an empty url= query parameter, so whatever is concatenated after it becomes that
     * parameter's value.
     */
    public static String VIDO_IENJOY_PREFIX_URL = "http://player.example/play?url=";

    public static final String COMMENT_ADD_URL = "/comment/add";
    public static final String COMMENT_LIST_URL = "/comment/list";


    /**
     * 专辑最新接口
     */
    public static final String MUSIC_SPECIAL_NEW_LIST = "/musicAlbum.newList";

    /**
     * MUSIC home page
     */
    public static final String MUSIC_HOME = "/discover/music/home";

    /**
     * MUSIC DOWNLOADSTAT
     */

    public static final String MUSIC_DOWNLOAD_STAT = "/music.downStat";

    /**
     * MUSIC SPECIAL TOP PLAY LIST
     */
    public static final String MUSCI_SPECIAL_TOP_PLAY_LIST = "/musicAlbum.playList";

    /**
     * MUSIC BANNER BY ID
     */
    public static final String MUSCI_SPECIAL_BANNER_BY_ID = "/music.musicBanner";

    /**
     * MUSIC specialTOPList
     */
    public static final String MUSCI_SPECIAL_TOP_LIST = "/musicAlbum.topList";

    /**
     *MUSIC DETAILBY ID
     */
    public static  final String MUSCI_SPECIAL_DETAIL_BY_ID = "/musicAlbum.detail";

    /**
     * DISCOVERY
     */
    public static  final String DISCOVER_FEATURE_HOME = "/discover/featured";
    /**
     * DISCOVER_FEATURE_HOME is the path FeatureHomeRequest requests; the ringtone, music and video
     * home paths share the same /discover prefix.
     */
    public static final String DISCOVER_RINGTONE_HOME = "/discover/ringtone/home";
}
