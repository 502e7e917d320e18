package com.galrara.app;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.GridView;

import com.galrara.app.objects.AppMenu;
import com.galrara.app.objects.MovieItem;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class CategoryListsTest extends ContentTestBase {

    @Test
    public void movieSubItemOpensItsTabOfThreeColumnsAndAMovieOpensItsDetail() throws Exception {
        open();
        Activity list = menu("أفلام", "من أ إلى ي");
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("أحدث الأفلام", tabs.getTabAt(0).getText());
        assertEquals(1, tabs.getSelectedTabPosition());
        GridView grid = shownGrid(list);
        assertEquals(3, grid.getNumColumns());
        assertEquals(Arrays.asList("Cairo Nights", "Nile Story", "رحلة إلى الأقصر"), cells(grid, R.id.movie_item_title));
        Activity detail = tap(list, grid, 1);
        assertEquals(MovieDetailActivity.class, detail.getClass());
        assertEquals(103, (int) ((MovieItem) detail.getIntent().getParcelableExtra("movie")).getId());
        assertEquals("movies_by_name", ((AppMenu) detail.getIntent().getParcelableExtra("menuElement")).getEncodedName());
    }

    @Test
    public void serieSubItemOpensTwoColumnsOfSeriesAndASerieOpensItsDetail() throws Exception {
        open();
        Activity list = menu("مسلسلات", "كل المسلسلات");
        GridView grid = shownGrid(list);
        assertEquals(2, grid.getNumColumns());
        assertEquals(Arrays.asList("بيت العائلة"), cells(grid, R.id.movieitemtitle));
        Activity detail = tap(list, grid, 0);
        assertEquals(SerieDetailActivity.class, detail.getClass());
        assertEquals(300, (int) ((MovieItem) detail.getIntent().getParcelableExtra("movie")).getId());
    }
}
