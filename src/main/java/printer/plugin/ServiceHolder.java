package printer.plugin;

import primary.PrimaryService;
import secondary.SecondaryService;
import tertiary.TertiaryService;

public class ServiceHolder {
        public static PrimaryService primaryService;

    public static SecondaryService secondaryService;
    public static TertiaryService tertiaryService ;

}
