/*
 * Declares an empty public class that holds no state or behaviour.
 */
package tortelio.ioscan.converter.db;

public class DatabaseHelper {
}
