/*
 * Declares an empty abstract class with no fields or methods.
 */
package tortelio.ioscan.converter.db;

public abstract class AppDatabase {
}
