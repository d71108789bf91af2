/*
 * Binds outgoing chat rows in a MultiType list, showing text, an image or a voice clip depending
 * on which of imagePath and voiceUrl are empty. A progress bar shows while isShow is set. Voice
 * rows display voiceTime, or measure the clip with a throwaway MediaPlayer when voiceTime is
 * empty. Tapping a voice row toggles playback on a player from MediaPlayerHelp and animates that
 * row's icon. The player, timer, task, icon iv, label tv and frame counter are provider fields
 * that all its rows share. Timer ticks reach the view through mHandler; completion, a tap while
 * playing or the "closeMediaPlayerRight" broadcast stops the animation.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.ItemViewProvider;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.net.GlideHelper;

public class ChatRightViewProvider extends ItemViewProvider<ChatRightText, ChatRightViewProvider.ChatRightHolder> {
    /**
     * One playback player for every row, obtained from MediaPlayerHelp on the first tap and reset
     * before each clip.
     */
    private MediaPlayer player;
    /**
     * Rebuilt on demand because each stop path cancels it, and a cancelled Timer cannot schedule
     * new tasks.
     */
    private Timer timer;
    /**
     * Icon of the row that is playing; assigned only after playback has started.
     */
    private ImageView iv;
    /**
     * Duration label of the row measured most recently; the handler writes to it for messages with
     * what 2.
     */
    private TextView tv;
    private TimerTask timerTask;
    /**
     * Animation frame from 1 to 3, kept across clips.
     */
    private int startIndex = 1;

    /**
     * Registered for "closeMediaPlayerRight" once, on the first voice-row bind.
     */
    private StopMediaPlayer stopMediaPlayer;

    @NonNull
    @Override
    protected ChatRightHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_inquiry_right, parent, false);
        return new ChatRightHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ChatRightHolder holder, @NonNull final ChatRightText chatRightText) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout whether it shows or not.
        if (chatRightText.isShow) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        // A null path is not equal to "", so it steers the row away from the text branch.
        if ("".equals(chatRightText.imagePath) && "".equals(chatRightText.voiceUrl)) {
            holder.tv_right.setVisibility(View.VISIBLE);
            holder.ivRightChatImage.setVisibility(View.GONE);
            holder.llPaly.setVisibility(View.GONE);
            holder.tv_right.setText(chatRightText.text);
        } else {
            // With both paths set, the image branch wins and voiceUrl is ignored.
            if (!"".equals(chatRightText.imagePath)) {
                holder.tv_right.setVisibility(View.GONE);
                holder.llPaly.setVisibility(View.GONE);
                holder.ivRightChatImage.setVisibility(View.VISIBLE);
                GlideHelper.showImage1(holder.ivRightChatImage.getContext(), chatRightText.imagePath, holder.ivRightChatImage);
                // The listener is attached only to image rows; a recycled holder keeps whatever
                // listener it last received.
                holder.ivRightChatImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(holder.ivRightChatImage.getContext(), ImageViewActivity.class);
                        i.putExtra("uri", chatRightText.imagePath);
                        holder.ivRightChatImage.getContext().startActivity(i);
                    }
                });
            } else if (!"".equals(chatRightText.voiceUrl)) {
                if (stopMediaPlayer == null) {
                    stopMediaPlayer = new StopMediaPlayer();
                    IntentFilter intentFilter = new IntentFilter("closeMediaPlayerRight");
                    holder.tv_right.getContext().getApplicationContext().registerReceiver(stopMediaPlayer, intentFilter);
                }
                holder.tv_right.setVisibility(View.GONE);
                holder.ivRightChatImage.setVisibility(View.GONE);
                holder.llPaly.setVisibility(View.VISIBLE);
                // The length is measured only when voiceTime is "". Otherwise the label shows
                // voiceTime.
                if ("".equals(chatRightText.voiceTime)) {
                    // Records this row's label as tv, so handler messages with what 2 target it.
                    tv = holder.tvPaly;
                    // Cleared first so a recycled holder does not show the previous clip's length
                    // while this one prepares.
                    holder.tvPaly.setText("");

                    final MediaPlayer player = new MediaPlayer();
                    //给路径给player
                    try {
                        player.setDataSource(chatRightText.voiceUrl);
                        // prepareAsync() reports readiness through the listener set below.
                        player.prepareAsync();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        player.release();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        player.release();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        player.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                        player.release();
                    }

                    //当播放器准备完成之后。返回此时音频的长度
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Worked example: 12,600 ms is 12.6 s, which rounds to 13 and is shown
                            // as 13''.
                            int duration = mp.getDuration();
                            float second = duration / (float) 1000;

                            int showTime = Math.round(second);

                            holder.tvPaly.setText(showTime + "''");
                            //播放器释放
                            player.release();
                        }
                    });
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            player.release();
                            // true marks the error as handled, so no completion callback follows
                            // on this throwaway player.
                            return true;
                        }
                    });

                } else {
                    holder.tvPaly.setText(chatRightText.voiceTime);
                }

                // Toggles playback. When playback starts, the tapped row's icon becomes the shared
                // animation target.
                holder.llPaly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            Log.d("item点击 ------------ ", getPosition() + "");
                            if (timer == null) {
                                timer = new Timer();
                            }

                            if (player == null) {
                                player = MediaPlayerHelp.getInstance().getMedia();
                            }

                            // While playing, a tap stops playback. The left provider is sent a
                            // broadcast to stop its animation, and the player is reset. The
                            // current icon returns to the idle frame before the timer is
                            // cancelled.
                            if (player.isPlaying()) {
                                Intent intent = new Intent();
                                intent.setAction("closeMediaPlayerLeft");
                                holder.tv_right.getContext().getApplicationContext().sendBroadcast(intent);

                                player.reset();
                                if (timer != null) {
                                    if (iv != null) {
                                        iv.setImageResource(R.mipmap.paly_right_03);
                                    }
                                    timer.cancel();
                                    timer = null;
                                }

                                if (timerTask != null) {
                                    timerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = mHandler.obtainMessage(1);  //消息（一个消息对象）
                                            Bundle b = new Bundle();// 存放数据
                                            b.putInt("startIndex", 4);
                                            message.setData(b);
                                            message.sendToTarget(); // 发送消息
                                        }
                                    };
                                    timerTask.cancel();
                                    timerTask = null;
                                }

                            } else {
                                // reset() allows setDataSource after earlier clips. prepare() is
                                // synchronous, so start() runs only once the clip is ready; a
                                // failure skips to the catch and leaves iv unchanged.
                                player.reset();
                                player.setDataSource(chatRightText.voiceUrl);
                                player.prepare();
                                player.start();
                                // iv is taken only after start() has succeeded, so the handler
                                // animates the row that is actually playing.
                                iv = holder.ivPaly;
                                // cycles the playing icon through its three frames every 500 ms
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Trace: starting from 1, the ticks at 0, 500 and 1000 ms
                                        // send 2, 3 and 1.
                                        switch (startIndex) {
                                            case 1:
                                                startIndex++;
                                                break;
                                            case 2:
                                                startIndex++;
                                                break;
                                            case 3:
                                                startIndex = 1;
                                                break;
                                        }

                                        // The view is touched only through mHandler, never from
                                        // the Timer thread.
                                        Message message = mHandler.obtainMessage(1);  //消息（一个消息对象）
                                        Bundle b = new Bundle();// 存放数据
                                        b.putInt("startIndex", startIndex);
                                        message.setData(b);
                                        message.sendToTarget(); // 发送消息

                                    }
                                };


                                // The first frame goes out immediately, then one every 500 ms
                                // until cancelled.
                                timer.schedule(timerTask, 0, 500);

                                // Completion stops and resets the player, so the next tap's
                                // isPlaying() check is false and starts a clip.
                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        Log.i("ChatPlayer", "正常播放完毕的监听方法被回调...");
                                        player.stop();
                                        player.reset();

                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }

                                        if (timerTask != null) {
                                            timerTask.cancel();
                                            timerTask = null;
                                        }
                                        iv.setImageResource(R.mipmap.paly_right_03);
                                    }
                                });
                            }


                        } catch (Exception e) {
                            // Exceptions are only logged; nothing set earlier in the tap is rolled
                            // back.
                            e.printStackTrace();
                        }

                    }
                });

            }
        }


    }


    /**
     * Bound to the Looper of the constructing thread. what 1 picks the icon frame from
     * "startIndex", and what 2 writes the "duration" string into tv.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            // 更新视图
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    int indexStart = data.getInt("startIndex");
                    if (indexStart == 1) {
                        iv.setImageResource(R.mipmap.paly_right_01);
                    } else if (indexStart == 2) {
                        iv.setImageResource(R.mipmap.paly_right_02);
                    } else if (indexStart == 3) {
                        iv.setImageResource(R.mipmap.paly_right_03);
                    } else if (indexStart == 4) {
                        iv.setImageResource(R.mipmap.paly_right_03);
                    }
                    break;
                case 2:
                    tv.setText(data.getString("duration"));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Handles "closeMediaPlayerRight": it cancels the timer and task and resets the icon, leaving
     * the player untouched.
     */
    public class StopMediaPlayer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (iv != null) {
                iv.setImageResource(R.mipmap.paly_right_03);
            }
        }
    }

    /**
     * Looks up the row's child views once per inflated layout, so each bind reuses them.
     */
    static class ChatRightHolder extends RecyclerView.ViewHolder {

        private TextView tv_right;
        private ProgressBar progressBar;
        private ImageView ivRightChatImage;
        private LinearLayout llPaly;
        private TextView tvPaly;
        private ImageView ivPaly;

        public ChatRightHolder(View itemView) {
            super(itemView);
            tv_right = (TextView) itemView.findViewById(R.id.tv_content);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            ivRightChatImage = (ImageView) itemView.findViewById(R.id.iv_right_chat_image);
            llPaly = (LinearLayout) itemView.findViewById(R.id.ll_paly);
            tvPaly = (TextView) itemView.findViewById(R.id.tv_paly);
            ivPaly = (ImageView) itemView.findViewById(R.id.iv_paly);

        }

    }

}
