/*
 * Checks the city data and the two city stores: the repository's sorted list and district search,
 * AddedCityStore's refusal of duplicates and persistence across load, and MarkCityStore's handling
 * of the current location. Both stores are singletons, so each test reloads them first.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltaren.weather.forecast.bean.LocalMarkCityBean.MarkCityBean;
import com.seltaren.weather.forecast.ui.city.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityStoresTest {

    @Before
    public void setUp() {
        AddedCityStore.getInstance().load();
        MarkCityStore.getInstance().load();
    }

    @Test
    public void citiesAreSortedByNameAndSearchedByDistrict() {
        List<City> cities = CityRepository.getInstance().getSortedCities();
        for (int i = 1; i < cities.size(); i++) {
            // compareTo orders by UTF-16 code units, so this checks raw string order, not pinyin
            // or stroke order.
            assertTrue(cities.get(i - 1).getNameCn().compareTo(cities.get(i).getNameCn()) <= 0);
        }
        List<String> found = new ArrayList<>();
        for (City city : CityRepository.getInstance().findCitiesByDistrict("州")) {
            found.add(city.getDistrictName());
        }
        // "州" finds exactly these five districts, in this order.
        assertEquals(Arrays.asList("福州市", "广州市", "杭州市", "兰州市", "郑州市"), found);
        // The single lookup needs the whole district name: "北京" finds nothing, while "北京市" is
        // found in the next test.
        assertNull(CityRepository.getInstance().findCityByDistrict("北京"));
    }

    @Test
    public void addedCityIsRefusedTwiceAndKeptAcrossLoad() {
        AddedCityStore store = AddedCityStore.getInstance();
        City beijing = CityRepository.getInstance().findCityByDistrict("北京市");
        assertTrue(store.addCity(beijing));
        // The second add of the same district returns false.
        assertFalse(store.addCity(CityRepository.getInstance().findCityByDistrict("北京市")));
        // Reloading from storage still finds the city, so addCity saved it.
        store.load();
        assertEquals("北京市", store.getCities().get(0).getDistrictName());
        store.removeCityById(beijing.getCityid());
        store.load();
        assertTrue(store.getCities().isEmpty());
    }

    @Test
    public void currentLocationIsMarkedOnceAndUnmarked() {
        // The settings location is set to the same coordinates as the first mark.
        SettingsStore.getInstance().setLocation("31.23", "121.47");
        MarkCityStore marks = MarkCityStore.getInstance();
        marks.addMarkCity(new MarkCityBean("31.23", "121.47", "上海市", "黄浦区"));
        marks.addMarkCity(new MarkCityBean("31.23", "121.47", "上海市", "黄浦区"));
        marks.addMarkCity(new MarkCityBean("39.90", "116.40", "北京市", "东城区"));
        marks.load();
        // The repeated mark is stored once, so three adds leave two entries.
        assertEquals(2, marks.getMarkCities().size());
        assertTrue(marks.isCurrentLocationMarked());
        marks.removeCurrentLocation("31.23", "121.47");
        assertFalse(marks.isCurrentLocationMarked());
        // Once the current location is removed, the only mark left is the other one.
        assertEquals("东城区", marks.getMarkCities().get(0).getSub_location());
    }
}
