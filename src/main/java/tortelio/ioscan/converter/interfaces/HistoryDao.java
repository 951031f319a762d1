/*
 * Declares an empty interface with no methods to implement.
 */
package tortelio.ioscan.converter.interfaces;

public interface HistoryDao {
}
