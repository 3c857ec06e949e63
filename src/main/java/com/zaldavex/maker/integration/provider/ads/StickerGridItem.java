/*
 * Holds the data behind one grid entry, which is either a local item (a resource id and optional
 * asset path) or an online one (package name, download type, zip and preview URLs, and catalogue
 * fields such as price, date, keyword, tags and colors). The constructor chosen fixes isOnline and
 * the starting type code, and setters can later change the type, paths, bitmap and metadata. Items
 * sort by date through compareTo, and isPremiumDownloadType tests the stored download type string.
 */
package com.zaldavex.maker.integration.provider.ads;

import android.graphics.Bitmap;

import java.util.List;

public class StickerGridItem implements Comparable<StickerGridItem>{
    /**
     * Values meant for mMaterialType, which starts at 0 and so matches none of them until
     * setMaterialType is called.
     */
    public static final int MATERIAL_STICKER = 1;
    public static final int MATERIAL_FRAME = 2;
    public static final int MATERIAL_BG = 3;
    /**
     * TYPE_BITMAP and TYPE_ASSETS both equal 3, so comparing getType() against either one also
     * matches the other.
     */
    public static final int TYPE_BITMAP = 3;
    /**
     * Constructors only ever assign 0, 1 or 2 to mType, so a type of 3 comes only from setType.
     */
    public static final int TYPE_OFFLINE = 0;
    public static final int TYPE_ONLINE_NOT_DOWNLOAD = 1;
    public static final int TYPE_ONLINE_DOWNLOADED = 2;
    public static final int TYPE_ASSETS = 3;


    public int resId;
    private int mType;
    public String path;
    public String pathAssets;
    private Bitmap bitmap;

    String id;
    public String url;

    //    Zip Info
    private String mZipUrl;
    private int mThumbnailLength;
    private String mPackageName;
    private String mDownloadType;
    /**
     * The text that isPremiumDownloadType looks for inside mDownloadType; the match is
     * case-sensitive.
     */
    private final String PREMIUM_ONLINE_TYPE = "Premium";
    private int mMaterialType;
    private String mExtension;
    // item selector properties
    private String colorItemViewPager;
    private String colorItemCover;
    private String mBackgroundColor;
    private long date;
    private int price;
    private String keyword;
    private List<String> tag;
    private boolean mIsNew;
    private String mDemoLink;


    /**
     * Only the constructors set this: false for the resource-id and no-argument forms, and true
     * for every form that takes a URL.
     */
    boolean isOnline = false;

    /**
     * Local item built from a resource id; all online fields stay null or zero.
     */
    public StickerGridItem(int resId) {
        this.resId = resId;
        this.isOnline = false;
        this.mType = TYPE_OFFLINE;
    }
    public StickerGridItem(int resId, String path) {
        this.resId = resId;
        this.pathAssets = path;
        this.isOnline = false;
        this.mType = TYPE_OFFLINE;
    }



    /**
     * Online item not yet downloaded: the first argument goes to url, which getReviewUrl returns,
     * and path stays null.
     */
    public StickerGridItem(String url, String zipUrl, String packageName, String downloadType, int thumbnailLength) {
        this.url = url;
        this.isOnline = true;
        this.mPackageName = packageName;
        this.mType = TYPE_ONLINE_NOT_DOWNLOAD;
        this.mZipUrl = zipUrl;
        this.mDownloadType = downloadType;
        this.mThumbnailLength = thumbnailLength;
    }

    /**
     * Online item already downloaded: the first argument is stored as path rather than url, and no
     * zip URL or thumbnail length is kept.
     */
    public StickerGridItem(String url, String packageName, String downloadType) {
        this.path = url;
        this.isOnline = true;
        this.mPackageName = packageName;
        this.mType = TYPE_ONLINE_DOWNLOADED;
        mDownloadType = downloadType;
    }

    /**
     * Same as the three-argument downloaded form, but this one also keeps the zip URL.
     */
    public StickerGridItem(String url, String zipUrl, String packageName, String downloadType) {
        this.path = url;
        this.isOnline = true;
        this.mPackageName = packageName;
        this.mType = TYPE_ONLINE_DOWNLOADED;
        mDownloadType = downloadType;
        mZipUrl = zipUrl;
    }

    /**
     * Leaves mType at its default of 0, which equals TYPE_OFFLINE, and every other field null or
     * zero.
     */
    public StickerGridItem() {
        this.isOnline = false;
    }

    /**
     * Not-downloaded form that also carries catalogue fields; the date set here is the key that
     * compareTo sorts by.
     */
    public StickerGridItem(String url, String zipUrl, String packageName, String downloadType, int thumbnailLength, String keyword, int price, long date, String colorItemCover, String colorItemViewPager, List<String> tag) {
        this.url = url;
        this.isOnline = true;
        this.mPackageName = packageName;
        this.mType = TYPE_ONLINE_NOT_DOWNLOAD;
        this.mZipUrl = zipUrl;
        this.mDownloadType = downloadType;
        this.mThumbnailLength = thumbnailLength;
        this.keyword = keyword;
        this.price = price;
        this.date = date;
        this.colorItemCover = colorItemCover;
        this.colorItemViewPager = colorItemViewPager;
        this.tag = tag;
    }

    /**
     * Downloaded counterpart of the previous constructor: url is stored as path, and no thumbnail
     * length is taken, so it stays 0.
     */
    public StickerGridItem(String url, String zipUrl, String packageName, String downloadType, String keyword, int price, long date, String colorItemCover, String colorItemViewPager, List<String> tag) {
        this.path = url;
        this.isOnline = true;
        this.mPackageName = packageName;
        this.mType = TYPE_ONLINE_DOWNLOADED;
        mDownloadType = downloadType;
        mZipUrl = zipUrl;
        this.keyword = keyword;
        this.price = price;
        this.date = date;
        this.colorItemCover = colorItemCover;
        this.colorItemViewPager = colorItemViewPager;
        this.tag = tag;
    }

    public String getZipUrl() {
        return mZipUrl;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return mType;
    }

    public String getPath() {
        return path;
    }

    public String getPathAssets() {
        return pathAssets;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getReviewUrl() {
        return url;
    }

    public String getExtension() {
        return mExtension;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getThumbnailLength() {
        return mThumbnailLength;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getDownloadType() {
        return mDownloadType;
    }

    /**
     * Substring test, so a download type of "PremiumPack" gives true and "premium" gives false; it
     * throws NullPointerException when mDownloadType was never set, as happens with the
     * resource-id and no-argument constructors.
     */
    public boolean isPremiumDownloadType() {
        return getDownloadType().contains(PREMIUM_ONLINE_TYPE);
    }

    public int getMaterialType() {
        return mMaterialType;
    }

    public String getColorItemCover() {
        return colorItemCover;
    }

    public String getColorItemViewPager() {
        return colorItemViewPager;
    }

    public int getPrice() {
        return price;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getDate() {
        return date;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathAssets(String path) {
        this.pathAssets = path;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setReviewUrl(String url) {
        this.url = url;
    }

    public void setThumbnailLength(int thumbnailLength) {
        this.mThumbnailLength = thumbnailLength;
    }

    public void setExtension(String extension) {
        this.mExtension = extension;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    public void setMaterialType(int materialType) {
        this.mMaterialType = materialType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    /**
     * Orders items by ascending date, so a date of 5 against 9 gives -1; Long.compare avoids the
     * overflow that a subtraction cast to int could hit. Items with equal dates compare as 0 even
     * though equals is not overridden, so a sorted set would keep only one of them.
     */
    @Override
    public int compareTo(StickerGridItem item) {
        return Long.compare(this.date, item.date);
    }

    /**
     * No constructor sets mIsNew or mDemoLink, so they stay false and null until their setters
     * run.
     */
    public boolean isNew() {
        return mIsNew;
    }

    public void setNew(boolean aNew) {
        mIsNew = aNew;
    }

    public String getDemoLink() {
        return mDemoLink;
    }

    public void setDemoLink(String demoLink) {
        mDemoLink = demoLink;
    }
}
