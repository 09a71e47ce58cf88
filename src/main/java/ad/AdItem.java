package ad;

/**
 * A marker item for the second ad row; only its type matters to the adapter.
 */
public class AdItem {
}
