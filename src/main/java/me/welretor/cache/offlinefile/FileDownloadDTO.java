/*
 * Immutable value carried from FileDownloadDAO.fetchFileToDownload to the download step and back
 * to updateFileDBState, which uses id and type to find the row again.
 */
package me.welretor.cache.offlinefile;

/**
 * A file row waiting to be downloaded: its own file id (file_id or item_file_id, which also names
 * the downloaded file), url, name and the table it is in (type).
 */
public class FileDownloadDTO {
    /**
     * FileDownloadDAO treats any type other than TYPE_ITEM_FILE as the files table.
     */
    public static final int TYPE_FILE = 0;
    public static final int TYPE_ITEM_FILE = 1;

    public final String id;
    public final String url;
    public final String name;
    public final int type;

    public FileDownloadDTO(String id, String url, String name, int type) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.type = type;
    }
}
