package app.media;

// Whether a camera control runs automatically or under manual settings.
public enum ControlMode {
    AUTO,
    MANUAL
}
