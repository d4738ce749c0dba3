/*
 * Integer request and result codes for the feed post screen's camera, local picture, photo review,
 * topic and preview flows. All values in the class are distinct.
 */
package im.yixin.b.qiye.module.teamsns;

public class Constants {

    public static class TeamSnsPostActivityConstants {
        public static final int TAKE_PICTURE_FROM_CAMERA = 101;
        /**
         * Protected, so only this package and subclasses can see it.
         */
        protected final static int PUBLISH_PICTURE_FROM_LOCAL = 3;
        public final static int REQUEST_CODE_SELECTFROM_LOCAL = 100;
        public final static int REQUEST_CODE_REVIEW_PHOTO = 1002;
        public final static int REQUEST_CODE_TOPICS = 1003;
        public static final int PREVIEW_PICTURE_BACK = 102;
        public static final int PREVIEW_IMAGE_EXPLORER_BACK = 103;
    }
}
