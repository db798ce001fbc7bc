package camera;

import android.media.EncoderProfiles;
import android.media.EncoderProfiles.AudioProfile;
import android.media.EncoderProfiles.VideoProfile;

import androidx.camera.core.impl.d_2;
import androidx.camera.core.impl.e_2;
import androidx.camera.core.impl.f_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class EncoderProfilesConverter {
   /**
    * Copies every audio and video profile field by field, keeping list order. Empty platform lists
    * give empty lists.
    */
   public static e_2 convert(EncoderProfiles profiles) {
      int defaultDurationSeconds = profiles.getDefaultDurationSeconds();
      int recommendedFileFormat = profiles.getRecommendedFileFormat();
      List audioProfiles = profiles.getAudioProfiles();
      ArrayList audioList = new ArrayList();
      Iterator audioIterator = audioProfiles.iterator();

      while(audioIterator.hasNext()) {
         AudioProfile audio = (AudioProfile)audioIterator.next();
         int codec = audio.getCodec();
         String mediaType = audio.getMediaType();
         int bitrate = audio.getBitrate();
         int sampleRate = audio.getSampleRate();
         int channels = audio.getChannels();
         int profile = audio.getProfile();
         d_2 audioProxy = new d_2(codec, mediaType, bitrate, sampleRate, channels, profile);
         audioList.add(audioProxy);
      }

      List videoProfiles = profiles.getVideoProfiles();
      ArrayList videoList = new ArrayList();
      Iterator videoIterator = videoProfiles.iterator();

      while(videoIterator.hasNext()) {
         VideoProfile video = (VideoProfile)videoIterator.next();
         int codec = video.getCodec();
         String mediaType = video.getMediaType();
         int bitrate = video.getBitrate();
         int frameRate = video.getFrameRate();
         int width = video.getWidth();
         int height = video.getHeight();
         int profile = video.getProfile();
         // Fixed 8-bit depth and zero chroma subsampling / HDR format
         f_2 videoProxy = new f_2(codec, mediaType, bitrate, frameRate, width, height, profile, 8, 0, 0);
         videoList.add(videoProxy);
      }

      // The duration and file format pass through unchanged.
      return e_2.e(defaultDurationSeconds, recommendedFileFormat, audioList, videoList);
   }
}
