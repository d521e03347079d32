/*
 * Tells the data-binding runtime how to build a binding for each app layout. The constructor
 * registers the app's own mapper first and the base adapters library's mapper second with
 * MergedDataBinderMapper, which asks them in that order. AppMapper keeps two static maps, both
 * filled once in its static block: one from layout id to a binding constructor, and one from
 * root-view tag to layout id. getDataBinder looks up the factory and checks the inflated root's
 * tag before building, and getLayoutId runs the reverse lookup from a tag.
 */
package androidx.databinding;

import android.view.View;

import app.databinding.BrowseFragmentBindingImpl;
import app.databinding.BrowseStopsBindingImpl;
import app.databinding.BuyTicketBindingImpl;
import app.databinding.CancelableProgressBinding;
import app.databinding.DepartureCardBinding;
import app.databinding.ErrorBindingImpl;
import app.databinding.FavoriteItemBinding;
import app.databinding.FavoritesBindingImpl;
import app.databinding.MainActivityBinding;
import app.databinding.MapAdsBindingImpl;
import app.databinding.NearbyLayoutBinding;
import app.databinding.PagerFragmentBinding;
import app.databinding.PredictionListBinding;
import app.databinding.RouteInfoBinding;
import app.databinding.RouteListBindingImpl;
import app.databinding.ScheduleFragmentBinding;
import app.databinding.StopPredictionBinding;
import app.databinding.SubtitleBinding;
import app.databinding.TabbedPagerBinding;
import app.databinding.TimeUpdatedBinding;
import app.databinding.TitleBindingImpl;

import com.jalvenia.transportation.mbta.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The mapper DataBindingUtil loads (the data-binding compiler would generate it): the app's
 * layouts, then the adapters library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new AppMapper());
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }

    /**
     * Shape shared by the binding constructors in the static block, so each can be stored as a
     * method reference.
     */
    private interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * One entry per binding layout: its root tag and the binding class that maps it.
     */
    private static class AppMapper extends DataBinderMapper {
        private static final Map<Integer, Factory> FACTORIES = new HashMap<>();
        private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

        /**
         * Registers a layout in both maps, and the tag key is built as layout/<name>_0, so
         * put("error_layout", ...) stores the key layout/error_layout_0. A second put for the same
         * layout id replaces the first.
         */
        private static void put(String name, int layoutId, Factory factory) {
            FACTORIES.put(layoutId, factory);
            LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
        }

        static {
            put("fragment_route_list", R.layout.fragment_route_list, BrowseFragmentBindingImpl::new);
            put("route_prediction_card", R.layout.route_prediction_card, FavoriteItemBinding::new);
            put("fragment_selector", R.layout.fragment_selector, BrowseStopsBindingImpl::new);
            put("favorite_update_footer", R.layout.favorite_update_footer, TimeUpdatedBinding::new);
            put("fragment_nearby_map_tab", R.layout.fragment_nearby_map_tab, NearbyLayoutBinding::new);
            put("fragment_favorites", R.layout.fragment_favorites, MainActivityBinding::new);
            put("main_favorite", R.layout.main_favorite, FavoritesBindingImpl::new);
            put("main_guide", R.layout.main_guide, TitleBindingImpl::new);
            put("error_layout", R.layout.error_layout, ErrorBindingImpl::new);
            put("map_prediction_card", R.layout.map_prediction_card, DepartureCardBinding::new);
            put("simple_tweet_alert_item", R.layout.simple_tweet_alert_item, RouteInfoBinding::new);
            put("favorite_stop_prediction_card", R.layout.favorite_stop_prediction_card, StopPredictionBinding::new);
            put("fragment_schedule", R.layout.fragment_schedule, ScheduleFragmentBinding::new);
            put("fragment_schedule_pager", R.layout.fragment_schedule_pager, PagerFragmentBinding::new);
            put("schedule_route_list", R.layout.schedule_route_list, RouteListBindingImpl::new);
            put("schedule_stop_times", R.layout.schedule_stop_times, SubtitleBinding::new);
            put("fragment_more_prediction", R.layout.fragment_more_prediction, PredictionListBinding::new);
            put("tab_holder_layout", R.layout.tab_holder_layout, TabbedPagerBinding::new);
            put("activity_map", R.layout.activity_map, MapAdsBindingImpl::new);
            put("fragment_billing", R.layout.fragment_billing, CancelableProgressBinding::new);
            put("billing_item", R.layout.billing_item, BuyTicketBindingImpl::new);
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            // A null return for an unknown layout id lets the merged mapper try the next
            // registered mapper.
            Factory factory = FACTORIES.get(layoutId);
            if (factory == null) {
                return null;
            }
            Object tag = view.getTag();
            // The root must carry the tag registered for this exact layout id. A missing tag, an
            // unknown tag or a tag for a different layout all throw, instead of building a binding
            // over the wrong view tree. The second LAYOUT_IDS.get result is unboxed for the
            // comparison with layoutId.
            if (tag == null || LAYOUT_IDS.get(tag) == null || LAYOUT_IDS.get(tag) != layoutId) {
                throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
            }
            return factory.create(component, view);
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            // Always returns null, so this mapper never builds a binding from several root views.
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            // A null or unknown tag maps to 0, which the runtime reads as no layout.
            Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
            return layoutId == null ? 0 : layoutId;
        }

        @Override
        public String convertBrIdToString(int id) {
            return null;
        }
    }
}
