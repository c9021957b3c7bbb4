package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ambientEnabled = 2130903088;
        public static final int cameraBearing = 2130903179;
        public static final int cameraMaxZoomPreference = 2130903180;
        public static final int cameraMinZoomPreference = 2130903181;
        public static final int cameraTargetLat = 2130903182;
        public static final int cameraTargetLng = 2130903183;
        public static final int cameraTilt = 2130903184;
        public static final int cameraZoom = 2130903185;
        public static final int latLngBoundsNorthEastLatitude = 2130903633;
        public static final int latLngBoundsNorthEastLongitude = 2130903634;
        public static final int latLngBoundsSouthWestLatitude = 2130903635;
        public static final int latLngBoundsSouthWestLongitude = 2130903636;
        public static final int liteMode = 2130903734;
        public static final int mapType = 2130903754;
        public static final int uiCompass = 2130904171;
        public static final int uiMapToolbar = 2130904172;
        public static final int uiRotateGestures = 2130904173;
        public static final int uiScrollGestures = 2130904174;
        public static final int uiScrollGesturesDuringRotateOrZoom = 2130904175;
        public static final int uiTiltGestures = 2130904176;
        public static final int uiZoomControls = 2130904177;
        public static final int uiZoomGestures = 2130904178;
        public static final int useViewLifecycle = 2130904190;
        public static final int zOrderOnTop = 2130904217;

        private attr() {
        }
    }

    public static final class id {
        public static final int hybrid = 2131296703;
        public static final int none = 2131296903;
        public static final int normal = 2131296904;
        public static final int satellite = 2131296980;
        public static final int terrain = 2131297067;

        private id() {
        }
    }

    public static final class styleable {
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraMaxZoomPreference = 2;
        public static final int MapAttrs_cameraMinZoomPreference = 3;
        public static final int MapAttrs_cameraTargetLat = 4;
        public static final int MapAttrs_cameraTargetLng = 5;
        public static final int MapAttrs_cameraTilt = 6;
        public static final int MapAttrs_cameraZoom = 7;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;
        public static final int MapAttrs_liteMode = 12;
        public static final int MapAttrs_mapType = 13;
        public static final int MapAttrs_uiCompass = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 16;
        public static final int MapAttrs_uiScrollGestures = 17;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;
        public static final int MapAttrs_uiTiltGestures = 19;
        public static final int MapAttrs_uiZoomControls = 20;
        public static final int MapAttrs_uiZoomGestures = 21;
        public static final int MapAttrs_useViewLifecycle = 22;
        public static final int MapAttrs_zOrderOnTop = 23;
        public static final int[] MapAttrs = {2130903088, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903633, 2130903634, 2130903635, 2130903636, 2130903734, 2130903754, 2130904171, 2130904172, 2130904173, 2130904174, 2130904175, 2130904176, 2130904177, 2130904178, 2130904190, 2130904217};

        private styleable() {
        }
    }
}
