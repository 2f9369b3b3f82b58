// Stand-in for io.agora.rtc.internal.EncryptionConfig (Agora RTC SDK 3.x, whose served build needs
// its native engine): the media encryption key and mode.
package io.agora.rtc.internal;

public class EncryptionConfig {

    public enum EncryptionMode {
        AES_128_XTS, AES_256_XTS
    }

    public EncryptionMode encryptionMode = EncryptionMode.AES_128_XTS;
    public String encryptionKey;
}
