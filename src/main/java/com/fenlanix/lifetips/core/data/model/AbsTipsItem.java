package com.fenlanix.lifetips.core.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenlanix.internal.AppServices;

/**
 * A Tips entity, represents a single Tips info item.
 * <p>
 * 
 * 
 */
public abstract class AbsTipsItem implements Parcelable {

    private long rowId;
    private String title;
    private String description;
    private String searchKeyword;
    private String videoKeyword;
    private String amazonKeyword;
    private String image;

    /**
     * Create instance from a data cursor.
     * <p>
     * 
     * @param cursor
     *            instance to read
     * @return a parsed instance
     */
    public static <T extends AbsTipsItem> T fromCursor(Cursor cursor, Class<T> clazz) {
        // Stays null if the class cannot be instantiated, because those exceptions are printed and
        // swallowed, so callers can get null back. Subclasses need an accessible no-arg
        // constructor.
        AbsTipsItem entity = null;
        try {
            entity = clazz.newInstance();

            // The cursor must already be positioned on a row and contain every named column;
            // getColumnIndex returns -1 for a missing column, and the read then fails.
            entity.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            entity.title = cursor.getString(cursor.getColumnIndex("title"));
            entity.description = cursor.getString(cursor.getColumnIndex("description"));
            entity.image = cursor.getString(cursor.getColumnIndex("image"));
            entity.searchKeyword = cursor.getString(cursor.getColumnIndex("search_kword"));
            entity.videoKeyword = cursor.getString(cursor.getColumnIndex("video_kword"));
            entity.amazonKeyword = cursor.getString(cursor.getColumnIndex("azon_kword"));
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return (T) entity;
    }

    /**
     * Default constructor.
     * <p>
     */
    public AbsTipsItem() {
    }

    /**
     * Construct from Parcel.
     * <p>
     * 
     * @param in
     *            Parcel to read
     */
    public AbsTipsItem(Parcel in) {
        // Read order must match writeToParcel exactly: rowId, title, description, image, then the
        // search, video and amazon keywords.
        rowId = in.readLong();
        title = in.readString();
        description = in.readString();
        image = in.readString();
        searchKeyword = in.readString();
        videoKeyword = in.readString();
        amazonKeyword = in.readString();
    }

    /**
     * @return the rowId
     */
    public final long getRowId() {
        return rowId;
    }

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * @return the searchKeyword
     */
    public final String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * @return the videoKeyword
     */
    public final String getVideoKeyword() {
        return videoKeyword;
    }

    /**
     * @return the amazonKeyword
     */
    public final String getAmazonKeyword() {
        return amazonKeyword;
    }

    /**
     * entity must not be null.
     */
    public static String getImageUrl(AbsTipsItem entity) {
        return resolveUrl(entity.image);
    }

    /**
     * Resolve a possible relative URL into an absolute URL.
     * <p>
     * 
     * @param imageUrl
     *            the url to check
     * @return an absolute URL if any
     */
    public static String resolveUrl(String imageUrl) {
        // Null, empty, and values already starting with "http:" or "https:" pass through
        // unchanged; anything else, such as "img/a.png", is made absolute by the app config. The
        // check is case-sensitive, so "HTTP:" counts as relative.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http:")
                && !imageUrl.startsWith("https:")) {
            imageUrl = AppServices.getConfig().toAbsoluteUrl(imageUrl);
        }
        return imageUrl;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AbsTipsItem)) {
            return false;
        }
        AbsTipsItem item = (AbsTipsItem) object;
        // Identity is rowId alone: items with the same rowId are equal even if their other fields
        // or their subclass differ.
        if (rowId != item.rowId) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit rowId into 32 bits, consistent with equals. For example, rowId 5 gives
        // 5, and rowId 1L<<32 gives 1.
        return (int) (rowId ^ (rowId >>> 32));
    }

    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field.
        dest.writeLong(rowId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(searchKeyword);
        dest.writeString(videoKeyword);
        dest.writeString(amazonKeyword);
    }
}
