package app.config;

/**
 * AppConfig under the name some callers use.
 */
public class GlobalConfig extends AppConfig {
}
