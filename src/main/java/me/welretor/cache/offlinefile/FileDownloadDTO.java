package me.welretor.cache.offlinefile;

/**
 * A file row waiting to be downloaded: its _id, url, name and the table it is in (type).
 */
public class FileDownloadDTO {
    public static final int TYPE_FILE = 0;
    public static final int TYPE_ITEM_FILE = 1;

    public final long id;
    public final String url;
    public final String name;
    public final int type;

    public FileDownloadDTO(long id, String url, String name, int type) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.type = type;
    }
}
