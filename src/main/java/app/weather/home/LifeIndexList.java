/*
 * Wraps the IndexBean list bound by LifeIndexAdapter as one row; null or empty lists leave its
 * tiles unchanged.
 */
package app.weather.home;

import com.seltaren.weather.forecast.bean.IndexBean;

import java.util.List;

public class LifeIndexList {
    public List<IndexBean> indexes;

    public LifeIndexList(List<IndexBean> indexes) {
        this.indexes = indexes;
    }

    public List<IndexBean> getIndexes() {
        return indexes;
    }

    public void setIndexes(List<IndexBean> indexes) {
        this.indexes = indexes;
    }
}
