/*
 * Builds the app's server addresses and in-app navigation targets from a per-region host and a set
 * of decoded path fragments. Most builders resolve the host on every call through
 * DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()), so a host change shows up on the
 * next call. They then append one of the static path fields and any caller values, and URL-escape
 * that whole address so it can sit as a value after a decoded prefix. The path fields are
 * read-only state shared by all methods and are filled once by the static initializer at the end
 * of the class. A few methods return nothing and navigate instead, through RouteNavigator or
 * ARouter. A few others pick between decoded values based on the region.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every member is static and every field is a final String, so the class keeps no state that
 * changes after initialization, and its methods can be called in any order.
 */
public class UrlBuilder {
    /**
     * The path fragments and ids are appended to the region host by the builders below. Each one
     * is assigned exactly once, from StringDecoder.decode, in the static block at the end of the
     * class.
     */
    public static final String pathOrders;
    private static final String keyPrefix;
    private static final String pathCheck;
    private static final String pathSession;
    private static final String pathProfile;
    private static final String pathSettings;
    private static final String pathCart;
    private static final String pathHistory;
    private static final String pathNotice;
    private static final String pathRefresh;
    public static final String pathVersion;
    private static final String pathDetail;
    private static final String pathShare;
    private static final String pathFavorite;
    private static final String pathQuery;
    private static final String pathRate;
    private static final String pathTrack;
    public static final String pathBanner;
    public static final String pathGift;
    public static final String pathCoupon;
    public static final String pathPoint;
    public static final String pathLocale;
    public static final String pathSearch;
    public static final String pathShop;
    public static final String pathBrand;
    public static final String pathTopic;
    public static final String pathItem;
    public static final String pathReview;
    public static final String pathTag;
    public static final String pathUser;
    public static final String pathComment;
    public static final String pathLike;
    public static final String pathCategory;
    public static final String pathRank;
    public static final String pathMessage;
    public static final String pathSticker;
    private static final String pathWallet;
    public static final String pathLive;
    private static final String pathFollow;
    private static final String pathVideo;
    private static final String pathAlbum;
    private static final String pathAudio;
    /**
     * appId is used only as the second argument to the format string in buildTopicUrl.
     */
    private static final String appId;

    /**
     * Joins the host with a decoded path and escapes the result with single-argument
     * URLEncoder.encode (platform default charset). It then puts a decoded prefix in front, so the
     * address becomes an escaped value in the outer URL. For example, ':' turns into %3A and '/'
     * into %2F.
     */
    public static String buildFavoriteUrl(){
        String path = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        path += StringDecoder.decode(new byte[]{}, new byte[]{});
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(path);
    }

    /**
     * Passes the joined address unescaped to RouteNavigator.navigateWithParams with null
     * parameters. Here the address is the navigation target itself rather than a nested value.
     */
    public static void openWebUrl() {
        String path = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + StringDecoder.decode(new byte[]{}, new byte[]{});
        RouteNavigator.navigateWithParams(path, null);
    }

    /**
     * Uses the two-argument URLEncoder.encode, whose charset name is itself decoded, so the
     * checked UnsupportedEncodingException must be caught. The catch prints the trace, sets url to
     * null and does not rethrow, and the method still returns host joined with url. The path
     * appended is pathShare.
     */
    public static String buildReviewUrl() {
        String host = StringDecoder.decode(new byte[]{}, new byte[]{});
        String url;
        try {
            String path = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
            url = URLEncoder.encode(path + UrlBuilder.pathShare, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = null;
        }
        return host + url;
    }

    /**
     * Follows the usual prefix-plus-escaped-address steps, with pathCart appended to the host.
     */
    public static String buildRefreshUrl() {
        String host = StringDecoder.decode(new byte[]{}, new byte[]{});
        String path = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String sessionPath = URLEncoder.encode(path + UrlBuilder.pathCart);
        return  host + sessionPath;
    }

    /**
     * Returns a plain address with no escaping and no prefix: host, then pathAudio, then id
     * exactly as given. Reserved characters in id pass through unchanged, and a null id appears as
     * the text null.
     */
    public static String buildItemUrl(String id) {
        String item = UrlBuilder.pathAudio;
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        return host + item + id;
    }

    /**
     * Builds an ARouter postcard for a decoded route path and attaches both ints as extras under
     * decoded keys. navigation() then starts the transition.
     */
    public static void openRouteWithIds(final int categoryId, final int itemId) {
        ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}),categoryId)
                .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}),itemId)
                .navigation();
    }

    /**
     * Escapes the host joined with pathWallet and places a decoded prefix before it.
     */
    public static String buildRankUrl() {
        String rank = UrlBuilder.pathWallet;
        String home = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = home + rank;
        String encoded = URLEncoder.encode(path);
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + encoded;
    }

    /**
     * Sends three boolean extras fixed at true, false and true, plus the caller's name as a string
     * extra. The booleans do not depend on any argument, so every call passes the same flags.
     */
    public static void openRouteWithOptions(final String name) {
        ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),false)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),true)
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}),name)
                .navigation();
    }

    /**
     * The decoded separator between pathItem and id sits inside the escaped part, so it is escaped
     * along with the address. id is appended as given.
     */
    public static String buildPointUrl(String id) {
        String point = StringDecoder.decode(new byte[]{}, new byte[]{});
        String item = UrlBuilder.pathItem;
        String home = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String encoded = URLEncoder.encode(home + item + StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
        return  point + encoded;
    }

    /**
     * Compares the resolved host with one decoded value using exact, case-sensitive equals. Any
     * difference, even in letter case or a trailing slash, sends the call to the second branch.
     */
    public static String resolveTagPath() {
        String currentHost = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        if(currentHost.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * tag is appended before escaping, so characters in it such as & and = become %26 and %3D and
     * cannot split the outer query.
     */
    public static String buildLikeUrl(String tag) {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String base = UrlBuilder.pathLike;
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = host + base + tag;
        String encoded = URLEncoder.encode(path);
        return prefix + encoded;
    }

    /**
     * Puts the escaped address into the result twice. The first copy follows scheme directly. The
     * second sits in suffix, after a decoded separator, as the escaped form of scheme plus
     * address. For host H and path P the result is scheme + enc(H+P) + sep + enc(scheme+H+P), so
     * both copies change together when pathLive changes.
     */
    public static String buildBrandUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String base = host + UrlBuilder.pathLive;
        String suffix = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(scheme + base);
        return scheme + URLEncoder.encode(base) + suffix;
    }

    /**
     * Writes the finished URL to the error log under a decoded tag, after a decoded label, and
     * then returns it. Encoding runs twice on unchanged input, so the logged and returned URLs
     * match.
     */
    public static String logTrackUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String base = host + UrlBuilder.pathCheck;
        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scheme + URLEncoder.encode(base));
        return scheme + URLEncoder.encode(base);
    }

    /**
     * Plain substring test against pathSticker. A null data throws NullPointerException.
     */
    public static boolean containsSticker(String data) {
        return data.contains(UrlBuilder.pathSticker);
    }

    /**
     * Uses the same double-address steps as buildBrandUrl, built from pathRefresh, a decoded
     * separator and userId in decimal. buildStickerUrl follows the same steps with its own id.
     */
    public static String buildFollowUrl(int userId) {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String base = host + UrlBuilder.pathRefresh + StringDecoder.decode(new byte[]{}, new byte[]{}) + userId;
        String suffix = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(scheme + base);
        return  scheme + URLEncoder.encode(base) + suffix;
    }

    /**
     * Escapes the host joined with pathSearch behind a decoded prefix.
     */
    public static String buildAlbumUrl() {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String host = UrlBuilder.pathSearch;
        String home = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = home + host;
        String encoded = URLEncoder.encode(path);
        return prefix + encoded;
    }

    /**
     * Escapes the host joined with pathNotice behind a decoded scheme.
     */
    public static String buildWalletUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String home = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = home + UrlBuilder.pathNotice;
        return scheme + URLEncoder.encode(path);
    }

    /**
     * Escapes the host joined with pathSettings behind a decoded scheme.
     */
    public static String buildVersionUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String base = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = base + UrlBuilder.pathSettings;
        String encoded = URLEncoder.encode(path);
        return  scheme + encoded;
    }

    /**
     * name is joined before escaping, so it is escaped along with the host. A null name becomes
     * the text null before encoding.
     */
    public static String buildCategoryUrl(String name) {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String base = UrlBuilder.pathCategory;
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = host + base + name;
        String encoded = URLEncoder.encode(path);
        return prefix + encoded;
    }

    /**
     * Never reads the server host. Only the isSameRegionC check decides which decoded address is
     * escaped and appended after the shared prefix, so changing DebugConfig's host does not affect
     * this result.
     */
    public static String buildShareUrl(){
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(DeviceInfoUtils.isSameRegionC()){
            return builder.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .toString();
        } else {
            return builder.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .toString();
        }
    }

    /**
     * Escapes the host joined with pathProfile. buildNoticeUrl goes through the same steps with
     * the same constant.
     */
    public static String buildSettingsUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String base = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = base + UrlBuilder.pathProfile;
        String encoded = URLEncoder.encode(path);
        return  scheme + encoded;
    }

    /**
     * Chooses one of two decoded values using the same isSameRegionC check as buildShareUrl,
     * without consulting DebugConfig.
     */
    public static String resolveBaseHost(){
        if(DeviceInfoUtils.isSameRegionC()){
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Double-address steps as in buildBrandUrl, built from pathRefresh, a decoded separator and
     * id. The suffix repeats scheme and address in escaped form.
     */
    public static String buildStickerUrl(int id) {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = host + UrlBuilder.pathRefresh + StringDecoder.decode(new byte[]{}, new byte[]{}) + id;
        String suffix = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(scheme + path);
        return scheme + URLEncoder.encode(path) + suffix;
    }

    /**
     * buildLocaleUrlWith extends this same address with a decoded separator and a tag.
     */
    public static String buildLocaleUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String base = host + UrlBuilder.pathLocale;
        return  scheme + URLEncoder.encode(base);
    }

    /**
     * Escapes the host joined with pathSticker. The escaped output can differ from what
     * containsSticker matches, because containsSticker tests raw text.
     */
    public static String buildStickerPath() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String sticker = UrlBuilder.pathSticker;
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String base = host + sticker;
        return scheme + URLEncoder.encode(base);
    }

    /**
     * Escapes the host joined with pathBanner behind a decoded scheme.
     */
    public static String buildVideoUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String encoded = URLEncoder.encode(DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) +
                UrlBuilder.pathBanner);
        return scheme + encoded;
    }

    /**
     * Escapes the host joined with pathTopic behind a decoded scheme.
     */
    public static String buildUserUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = host + UrlBuilder.pathTopic;
        String encoded = URLEncoder.encode(path);
        return scheme + encoded;
    }

    /**
     * Fills a decoded format string with five arguments in this fixed order: host, appId, name,
     * value, userId. A conversion that rejects its argument's type throws
     * IllegalFormatConversionException. The filled text is escaped with Android's Uri.encode,
     * which turns a space into %20, whereas the URLEncoder-based builders here produce +.
     */
    public static String buildTopicUrl(String name, String value, long userId){
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(Uri.encode(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()),appId, name, value, userId)));

        return builder.toString();
    }

    /**
     * Inside the escaped part the order is pathVideo, separator, type, separator, name. type comes
     * before name, although the parameters are declared the other way round.
     */
    public static String buildShopUrl(String name, String type){
        return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                URLEncoder.encode(DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + UrlBuilder.pathVideo + StringDecoder.decode(new byte[]{}, new byte[]{}) + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
    }

    /**
     * A null or zero-length text takes the first branch, which escapes only the host plus
     * pathMessage. Any other text is appended after a decoded separator before escaping.
     */
    public static String buildSearchUrl(String text) {
        StringBuilder builder = new StringBuilder();
        String urlText = TextUtils.isEmpty(text)?URLEncoder.encode(DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + UrlBuilder.pathMessage) :
                URLEncoder.encode(DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + UrlBuilder.pathMessage+StringDecoder.decode(new byte[]{}, new byte[]{})+text);
        // formatted appears twice in the result: first as it is, then escaped again after another
        // decoded prefix. Because urlText is already escaped, the second copy is escaped twice. A
        // space in text becomes + in urlText and %2B in that copy, and '/' becomes %2F and then
        // %252F.
        String formatted = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), urlText);
        String result = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(formatted);
        builder.append(formatted).append(result);
        return builder.toString();
    }

    /**
     * The double is joined through Double.toString, so 12 is written as 12.0 and 10000000 as
     * 1.0E7.
     */
    public static String buildTrackUrl(double id) {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String track = UrlBuilder.pathTrack;
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String base = host + track + id;
        return prefix + URLEncoder.encode(base);
    }

    /**
     * Same address as buildLocaleUrl, extended inside the escaped part with a decoded separator
     * and tag.
     */
    public static String buildLocaleUrlWith(String tag) {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String encoded = URLEncoder.encode(DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + UrlBuilder.pathLocale +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
        return prefix + encoded;
    }

    /**
     * Takes the raw address from buildCheckUrl and escapes it here, so any change to buildCheckUrl
     * also changes this URL.
     */
    public static String buildAudioUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(buildCheckUrl());
    }

    /**
     * Escapes the host joined with pathShop behind a decoded prefix.
     */
    public static String buildShopBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + UrlBuilder.pathShop);
    }

    /**
     * Returns host plus pathDetail without escaping. In this class, buildAudioUrl wraps it.
     */
    public static String buildCheckUrl() {
        String path = UrlBuilder.pathDetail;
        return DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + path;
    }

    /**
     * commentId is written in decimal. A negative id keeps its '-', which URLEncoder leaves
     * unchanged.
     */
    public static String buildCommentUrl(int commentId) {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String encoded = URLEncoder.encode(DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + UrlBuilder.pathComment + commentId);
        return prefix + encoded;
    }

    /**
     * Escapes the host joined with pathAlbum behind a decoded prefix.
     */
    public static String buildOrdersUrl() {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String path = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + UrlBuilder.pathAlbum;
        return prefix + URLEncoder.encode(path);
    }

    /**
     * Escapes the host joined with pathRate behind a decoded prefix.
     */
    public static String buildRateUrl() {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String path = UrlBuilder.pathRate;
        String url = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String encoded = URLEncoder.encode(url + path);
        return prefix + encoded;
    }

    /**
     * Navigates to the host plus a decoded path, unescaped, with null parameters, as openWebUrl
     * does.
     */
    public static void openHomePage() {
        String home = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = home + StringDecoder.decode(new byte[]{}, new byte[]{});
        RouteNavigator.navigateWithParams(path, null);
    }

    /**
     * Uses no host: the escaped part is AppConstants6.CONFIG_VALUE_44 between two decoded strings.
     * The result is therefore the same whichever server DebugConfig selects.
     */
    public static String buildAppIdUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String encoded = URLEncoder.encode(StringDecoder.decode(new byte[]{}, new byte[]{}) + AppConstants6.CONFIG_VALUE_44 +
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        return scheme + encoded;
    }

    /**
     * Appends four values, each after a decoded separator. StringBuffer writes the ints in
     * decimal, the boolean as true or false, and a null userId as null. The whole query is escaped
     * once, so its separators are escaped inside the outer URL as well.
     */
    public static String buildCommentQueryUrl(String userId, int itemId, int offset, boolean flag) {
        StringBuffer builder = new StringBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String path = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + UrlBuilder.pathQuery;
        StringBuffer sb = new StringBuffer(path);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(userId).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(itemId).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(offset).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(flag);
        builder.append(URLEncoder.encode(sb.toString()));
        return builder.toString();
    }

    /**
     * Coordinates go through Double.toString. 31.5 stays 31.5, but a magnitude below 0.001
     * switches to exponent form, so 0.0001 becomes 1.0E-4. URLEncoder leaves digits, 'E', '.' and
     * '-' unchanged.
     */
    public static String buildLikeQueryUrl(String shopId, double latitude, double longitude, boolean majorLoc){
        StringBuffer builder = new StringBuffer();
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        builder.append(scheme);

        StringBuffer urlBuilder = new StringBuffer(DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()))
                .append(UrlBuilder.pathQuery)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(shopId)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(latitude)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(longitude)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(majorLoc);

        builder.append(URLEncoder.encode(urlBuilder.toString()));
        return builder.toString();
    }

    /**
     * TextUtils.isEmpty(null) is true, so this takes the branch in buildSearchUrl that adds no
     * separator and no text.
     */
    public static String buildDefaultSearchUrl() {
        return buildSearchUrl(null);
    }

    /**
     * userId is added to the outer part as given, after the decoded prefix and before two decoded
     * strings. Only host, pathHistory and itemId go through URLEncoder.
     */
    public static String buildDetailQueryUrl(String userId, int itemId) {
        StringBuffer builder = new StringBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(userId)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String path = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + UrlBuilder.pathHistory;
        StringBuffer sb = new StringBuffer(path);
        sb.append(itemId);
        builder.append(URLEncoder.encode(sb.toString()));
        return builder.toString();
    }

    /**
     * Escapes the host joined with pathItem. buildPointUrl adds a separator and an id to the same
     * base.
     */
    public static String buildCouponUrl() {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String path = UrlBuilder.pathItem;
        String url = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String encoded = URLEncoder.encode(url + path);
        return prefix + encoded;
    }

    /**
     * Same steps and the same pathProfile as buildSettingsUrl, so both return the same address
     * escaped behind their own decoded scheme.
     */
    public static String buildNoticeUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String host = UrlBuilder.pathProfile;
        String path = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String encoded = URLEncoder.encode(path + host);
        return  scheme + encoded;
    }

    /**
     * CONFIG_VALUE_44 follows pathFavorite directly, with no separator, before the whole address
     * is escaped.
     */
    public static String buildAppRateUrl() {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String favorite = UrlBuilder.pathFavorite;
        String home = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String encoded = URLEncoder.encode(home + favorite + AppConstants6.CONFIG_VALUE_44);
        return prefix + encoded;
    }

    /**
     * Escapes the host joined with pathBrand behind a decoded prefix.
     */
    public static String buildSessionUrl() {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String brand = UrlBuilder.pathBrand;
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = host + brand;
        String encoded = URLEncoder.encode(path);
        return prefix + encoded;
    }

    /**
     * Joins pathVersion, a decoded separator and id in decimal, then escapes the whole address.
     */
    public static String buildLiveUrl(int id) {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String version = UrlBuilder.pathVersion;
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String base = host + version + StringDecoder.decode(new byte[]{}, new byte[]{}) + id;
        String encoded = URLEncoder.encode(base);
        return scheme + encoded;
    }

    /**
     * Navigates to the host plus a decoded path, unescaped, with null parameters, as openWebUrl
     * does.
     */
    public static void openLoginPage() {
        String home = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        RouteNavigator.navigateWithParams(home + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Escapes the host joined with pathTag behind a decoded prefix.
     */
    public static String buildHistoryUrl() {
        String base = StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = UrlBuilder.pathTag;
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = host + tag;
        String encoded = URLEncoder.encode(path);
        return base + encoded;
    }

    /**
     * flag is written as 1 or 0. With pageNumber 3 and flag true, the escaped part is host,
     * pathReview, separator, 3, separator, 1.
     */
    public static String buildPageUrl(int pageNumber, boolean flag) {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String page = UrlBuilder.pathReview + StringDecoder.decode(new byte[]{}, new byte[]{}) + pageNumber +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + (flag?1:0);
        String encoded = URLEncoder.encode(DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + page);
        return prefix + encoded;
    }

    /**
     * Escapes the host joined with pathUser behind a decoded scheme.
     */
    public static String buildUserProfileUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String profile = UrlBuilder.pathUser;
        String base = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String encoded = URLEncoder.encode(base + profile);
        return scheme + encoded;
    }

    /**
     * Double-address steps as in buildBrandUrl, built from pathFollow, with no caller values.
     */
    public static String buildFollowQueryUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String path = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost()) + UrlBuilder.pathFollow;
        String suffix = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(scheme + path);
        return scheme + URLEncoder.encode(path) + suffix;
    }

    /**
     * Escapes the host joined with pathCoupon behind a decoded prefix.
     */
    public static String buildMessageUrl() {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String branch = UrlBuilder.pathCoupon;
        String host = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String encoded = URLEncoder.encode(host + branch);
        return prefix + encoded;
    }

    /**
     * Escapes the host joined with pathGift behind a decoded scheme.
     */
    public static String buildCartUrl() {
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        String branch = UrlBuilder.pathGift;
        String base = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String path = base + branch;
        String encoded = URLEncoder.encode(path);
        return  scheme + encoded;
    }

    /**
     * Escapes the host joined with pathPoint behind a decoded prefix.
     */
    public static String buildGiftUrl() {
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String home = DeviceInfoUtils.resolveRegionUrl(DebugConfig.getServerHost());
        String encoded = URLEncoder.encode(home + pathPoint);
        return prefix + encoded;
    }

    static {
        // Runs once, when the class is initialized and before any static method can read a field.
        // If decode throws here, the first use of the class fails with
        // ExceptionInInitializerError, and later uses fail with NoClassDefFoundError.
        pathOrders = StringDecoder.decode(new byte[]{}, new byte[]{});
        keyPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathCheck = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathSession = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathProfile = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathSettings = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathCart = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathHistory = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathNotice = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathRefresh = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathVersion = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathDetail = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathShare = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathFavorite = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathQuery = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathRate = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathTrack = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathBanner = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathGift = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathCoupon = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathPoint = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathLocale = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathSearch = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathShop = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathBrand = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathTopic = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathItem = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathReview = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathUser = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathComment = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathLike = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathCategory = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathRank = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathSticker = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathWallet = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathLive = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathFollow = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathVideo = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathAlbum = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathAudio = StringDecoder.decode(new byte[]{}, new byte[]{});
        appId = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
