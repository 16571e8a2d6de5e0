package batterysaver.cleaner.speedbooster.phonecooler.landingpage;

/**
 * Has no members, so it adds no behaviour.
 */
public class FrontCometView$1 {}
