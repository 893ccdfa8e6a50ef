package app.purchase;

public final class PurchaseResource {
    private int iconRes;
    private int[] images;
    private int mediaRes;
    private int textRes;
    private int viewType;

    /**
     * Arguments come in the order mediaRes, images, iconRes, textRes, viewType. The adapter throws
     * for any viewType outside 0 to 3.
     */
    public PurchaseResource(int mediaRes, int[] images, int iconRes, int textRes, int viewType) {
        this.mediaRes = mediaRes;
        this.images = images;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.viewType = viewType;
    }

    public final int getMediaRes() {
        return mediaRes;
    }

    public final int[] getImages() {
        return images;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getViewType() {
        return viewType;
    }

    public final int getTextRes() {
        return textRes;
    }
}
