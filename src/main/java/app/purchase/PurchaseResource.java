package app.purchase;

public final class PurchaseResource {
    private int iconRes;
    private int[] images;
    private int duration;
    private int textRes;
    private int viewType;

    /**
     * Arguments come in the order duration, images, iconRes, textRes, viewType. The adapter throws
     * for any viewType outside 0 to 3.
     */
    public PurchaseResource(int duration, int[] images, int iconRes, int textRes, int viewType) {
        this.duration = duration;
        this.images = images;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.viewType = viewType;
    }

    public final int getDuration() {
        return duration;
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
