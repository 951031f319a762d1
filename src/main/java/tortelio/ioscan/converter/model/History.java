package tortelio.ioscan.converter.model;

/**
 * Has no fields or methods; its instances carry no data.
 */
public class History {
}
