/*
 * Groups resource name strings by kind into nested constant classes, so a lookup passes a Kind
 * plus a name rather than loose literals. Kind holds the type argument and the other classes hold
 * the names. Both must match the resource files exactly, because a misspelled name only shows at
 * run time as a missing id.
 */
package com.fenlanix.internal;

/**
 * Plain names of the resources the widget library looks up at run time: resource kinds, the
 * library's own attributes, ids, layouts, animations and drawables. Each name exists as a resource
 * of the app (res/values/widget_*.xml, res/layout, res/anim, res/drawable).
 */
public final class ResourceType {

    /**
     * A namespace for the nested constants only; never instantiated.
     */
    private ResourceType() {
    }

    /**
     * Resource type names, as Resources.getIdentifier takes them.
     */
    public static final class Kind {
        /**
         * Values must be exactly the lower-case type names Android uses, or lookups find nothing.
         */
        public static final String INTEGER = "integer";
        public static final String DRAWABLE = "drawable";
        public static final String STRING = "string";
        public static final String MENU = "menu";
        public static final String COLOR = "color";
        public static final String LAYOUT = "layout";
        public static final String ANIM = "anim";
        public static final String ID = "id";
        public static final String ATTR = "attr";
        /**
         * Read from the generated R class by reflection, since getIdentifier does not serve it.
         */
        public static final String STYLEABLE = "styleable";
    }

    /**
     * The library's attributes (res/values/widget_attrs.xml).
     */
    public static final class Attr {
        /**
         * Matched against the declared attr names, case included; renaming one in widget_attrs.xml
         * means changing the string here.
         */
        public static final String ENABLED = "enabled";
        public static final String BORDER_WIDTH = "borderWidth";
        public static final String CORNER_RADIUS = "cornerRadius";
        public static final String SHADOW_ALPHA = "shadowAlpha";
        public static final String POSITION = "position";
        public static final String OFFSET = "offset";
        public static final String VISIBLE = "visible";
        public static final String CLICKABLE = "clickable";
        public static final String COLOR_VALUE = "colorValue";
        public static final String DIMENSION_VALUE = "dimensionValue";
        public static final String GRAVITY = "gravity";
        public static final String BACKGROUND_COLOR = "backgroundColor";
        public static final String PRIMARY_COLOR = "primaryColor";
        public static final String DRAWABLE_ENABLED = "drawableEnabled";
        public static final String DRAWABLE_COLOR = "drawableColor";
        public static final String DRAWABLE = "drawable";
        public static final String ID_RESOURCE = "idResource";
        public static final String ANIMATION = "animation";
        public static final String ALPHA = "alpha";
        public static final String MAX_LINES = "maxLines";
        public static final String GRAVITY_VALUE = "gravityValue";
    }

    /**
     * Ids of the app bar views.
     */
    public static final class Id {
        /**
         * Looked up under Kind.ID, e.g. through ResourceUtils.getViewId, which gives 0 when the
         * app has no such name.
         */
        public static final String defaultOverlay = "widget_default_overlay";
        public static final String titleText = "widget_title_text";
        public static final String titleLogo = "widget_title_logo";
    }

    /**
     * Ids of the drawer views.
     */
    public static final class DrawerId {
        /**
         * Also a view id, looked up under Kind.ID.
         */
        public static final String DRAWER_VIEW = "widget_drawer_view";
    }

    /**
     * Ids of the tab and drawer containers.
     */
    public static final class ContainerId {
        /**
         * Container ids are view ids too, looked up under Kind.ID; a missing one yields 0 from
         * getViewId.
         */
        public static final String tabs = "widget_tabs";
        public static final String tabContent = "widget_tab_content";
        public static final String tabStrip = "widget_tab_strip";
        public static final String DRAWER_CONTAINER = "widget_drawer_container";
        public static final String CONTENT_CONTAINER = "widget_content_container";
    }

    /**
     * The library's layouts.
     */
    public static final class LayoutGroup {
        /**
         * Passed with Kind.LAYOUT; each must match a file name in res/layout without its
         * extension.
         */
        public static final String tabHost = "widget_tab_host";
        public static final String leftArrow = "widget_tab_left_arrow";
        public static final String rightArrow = "widget_tab_right_arrow";
        public static final String tabScroller = "widget_tab_scroller";
    }

    /**
     * The library's animations: the next tab slides in from the right, the previous one from the
     * left.
     */
    public static final class AnimGroup {
        /**
         * Looked up under Kind.ANIM; renaming a file in res/anim means changing the matching
         * string here.
         */
        public static final String tabIn = "widget_tab_in";
        public static final String tabOut = "widget_tab_out";
        public static final String tabPrevIn = "widget_tab_prev_in";
        public static final String tabPrevOut = "widget_tab_prev_out";
    }

    /**
     * The library's drawables.
     */
    public static final class DrawableGroup {
        /**
         * Looked up under Kind.DRAWABLE; the field is named tabStrip while the resource name ends
         * in _bottom.
         */
        public static final String tabStrip = "widget_tab_strip_bottom";
    }
}
