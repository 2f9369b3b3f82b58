/*
 * Describes one gallery image by its storage path, file name and URL, with a position and a
 * selection flag.
 */
package com.ralmebex.kdahdoctors.model;

public class CustomGallery {

    public String sdcardPath;
    public String fileName;
    public String urlPath;

    /**
     * Stays -1 until setImagepos is called. The selection flag starts false and is changed only
     * through the public field.
     */
    public int imagepos = -1;
    public boolean isSeleted = false;

    public String getSdcardPath() {
        return sdcardPath;
    }

    public void setSdcardPath(String sdcardPath) {
        this.sdcardPath = sdcardPath;
    }

    public int getImagepos() {
        return imagepos;
    }

    public void setImagepos(int imagepos) {
        this.imagepos = imagepos;
    }

    public String getfileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
