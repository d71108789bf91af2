/*
 * Binds incoming chat rows in a MultiType list, showing one of text, an image or a voice clip
 * depending on which of imagePath and voiceUrl are empty. Voice rows measure the clip length at
 * bind time with a throwaway MediaPlayer. They play on tap through a player obtained from
 * MediaPlayerHelp. The player, timer, timer task, animated icon iv and frame counter startIndex
 * are fields of the provider, so every row bound by one provider shares them. Animation ticks run
 * on a Timer thread and reach the view through mHandler. Natural completion, a tap while playing,
 * or the "closeMediaPlayerLeft" broadcast cancels the timer and restores the idle frame.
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
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.ItemViewProvider;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.net.GlideHelper;

public class ChatLeftViewProvider extends ItemViewProvider<ChatLeftText, ChatLeftViewProvider.ChatLeftHolder> {
    /**
     * Playback player for all voice rows, fetched from MediaPlayerHelp on the first tap and
     * reused, with reset() before each clip.
     */
    private MediaPlayer player;
    /**
     * Created on demand because every stop path cancels it, and a cancelled Timer throws if asked
     * to schedule again.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Play icon of the row tapped last; the handler and every stop path draw on it.
     */
    private ImageView iv;
    /**
     * Animation frame from 1 to 3; it is never reset between clips, so a new clip resumes the
     * cycle where the last one stopped.
     */
    private int startIndex = 1;


    /**
     * Receiver for "closeMediaPlayerLeft", registered at most once per provider on the first
     * voice-row bind.
     */
    private StopMediaPlayer stopMediaPlayer;

    @NonNull
    @Override
    protected ChatLeftHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View root = inflater.inflate(R.layout.item_inquiry_left, parent, false);
        return new ChatLeftHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ChatLeftHolder holder, @NonNull final ChatLeftText chatLeftText) {
        // Every row loads doctorPhotoimagePath into ivLeftImage first, whatever its content type.
        GlideHelper.showImage(holder.ivLeftImage.getContext(), chatLeftText.doctorPhotoimagePath, holder.ivLeftImage);
        // "".equals treats null as non-empty, so a null imagePath leads into the else branch and
        // then into the image case.
        if ("".equals(chatLeftText.imagePath) && "".equals(chatLeftText.voiceUrl)) {
            holder.tv_left.setVisibility(View.VISIBLE);
            holder.ivLeftChatImage.setVisibility(View.GONE);
            holder.llLeftPaly.setVisibility(View.GONE);
            holder.tv_left.setText(chatLeftText.text);
            // extBizType 7 and 17 each pick a different icon beside the text; any other value
            // hides it, which also clears a recycled holder's old icon.
            if (chatLeftText.extBizType == 7) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setBackgroundResource(R.mipmap.icon_liaotian_vedio);
            } else if (chatLeftText.extBizType == 17) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setBackgroundResource(R.mipmap.icon_liaotian_phone);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            holder.icon.setVisibility(View.GONE);
            // When both imagePath and voiceUrl are set, the image case wins and the voice URL is
            // ignored.
            if (!"".equals(chatLeftText.imagePath)) {
                holder.tv_left.setVisibility(View.GONE);
                holder.llLeftPaly.setVisibility(View.GONE);
                holder.ivLeftChatImage.setVisibility(View.VISIBLE);
                GlideHelper.showImage1(holder.ivLeftChatImage.getContext(), chatLeftText.imagePath, holder.ivLeftChatImage);
            } else if (!"".equals(chatLeftText.voiceUrl)) {
                if (stopMediaPlayer == null) {
                    stopMediaPlayer = new StopMediaPlayer();
                    IntentFilter intentFilter = new IntentFilter("closeMediaPlayerLeft");
                    holder.tv_left.getContext().getApplicationContext().registerReceiver(stopMediaPlayer, intentFilter);
                }
                holder.tv_left.setVisibility(View.GONE);
                holder.ivLeftChatImage.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
                holder.llLeftPaly.setVisibility(View.VISIBLE);
                // This local player only measures the clip: it is released once prepared or on
                // error and never starts.
                final MediaPlayer player = new MediaPlayer();
                //给路径给player
                try {
                    player.setDataSource(chatLeftText.voiceUrl);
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
                        // Worked example: 3499 ms gives 3.499 s and rounds to 3, shown as 3'';
                        // 3500 ms rounds up to 4''.
                        int duration = mp.getDuration();
                        float second = duration / (float) 1000;

                        int showTime = Math.round(second);

                        holder.tvLeftPaly.setText(showTime + "''");
                        //播放器释放
                        player.release();
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        player.release();
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call a completion listener.
                        return true;
                    }
                });
            }
        }

        // Attached on every row, but the image view is visible only on image rows, so only those
        // can be clicked.
        holder.ivLeftChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(holder.ivLeftChatImage.getContext(), ImageViewActivity.class);
                i.putExtra("uri", chatLeftText.imagePath);
                holder.ivLeftChatImage.getContext().startActivity(i);
            }
        });

        holder.llLeftPaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous row's icon goes back to the idle frame before this row's icon takes
                // over iv.
                if (iv != null) {
                    iv.setImageResource(R.mipmap.paly_left_03);
                }
                iv = holder.ivLeftPaly;


                try {
                    Log.d("item点击 ------------ ", getPosition() + "");
                    if (timer == null) {
                        timer = new Timer();
                    }

                    if (player == null) {
                        player = MediaPlayerHelp.getInstance().getMedia();
                    }

                    // While the player is playing, a tap stops it instead of starting this row.
                    // The right provider is told by broadcast to stop its own animation, then the
                    // player is reset, the timer and task are cleared and the icon reset.
                    if (player.isPlaying()) {
                        Intent intent = new Intent();
                        intent.setAction("closeMediaPlayerRight");
                        holder.tv_left.getContext().getApplicationContext().sendBroadcast(intent);

                        player.reset();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = null;
                        }
                        iv.setImageResource(R.mipmap.paly_left_03);

                    } else {
                        // reset() returns the player to the idle state so setDataSource is allowed
                        // after an earlier clip. prepare() is synchronous, so start() runs only
                        // once the clip is ready; any failure jumps to the catch.
                        player.reset();
                        player.setDataSource(chatLeftText.voiceUrl);
                        player.prepare();
                        player.start();

                        // cycles the playing icon through its three frames every 500 ms
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // The frame advances 1→2→3→1 before it is sent. Starting from 1,
                                // the ticks at 0, 500 and 1000 ms send frames 2, 3 and 1.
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

                                // run() executes on the Timer's thread, so the frame goes to
                                // mHandler instead of touching the view here.
                                Message message = mHandler.obtainMessage(1);  //消息（一个消息对象）
                                Bundle b = new Bundle();// 存放数据
                                b.putInt("startIndex", startIndex);
                                message.setData(b);
                                message.sendToTarget(); // 发送消息
                            }
                        };


                        // A delay of 0 shows the first frame at once, then one every 500 ms until
                        // cancelled.
                        timer.schedule(timerTask, 0, 500);

                        // On natural end the player is stopped and reset, so the next tap finds
                        // isPlaying() false and takes the start branch.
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

                                iv.setImageResource(R.mipmap.paly_left_03);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Handler() binds to the Looper of the thread that constructs the provider; messages with what
     * 1 carry the frame under "startIndex".
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            // 更新视图
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    int indexStart = data.getInt("startIndex");
                    // Values outside 1 to 3 leave the icon unchanged.
                    if (indexStart == 1) {
                        iv.setImageResource(R.mipmap.paly_left_01);
                    } else if (indexStart == 2) {
                        iv.setImageResource(R.mipmap.paly_left_02);
                    } else if (indexStart == 3) {
                        iv.setImageResource(R.mipmap.paly_left_03);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Handles the "closeMediaPlayerLeft" broadcast: it cancels the animation and resets the icon
     * but leaves the player alone.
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
                iv.setImageResource(R.mipmap.paly_left_03);
            }
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does no lookups.
     */
    static class ChatLeftHolder extends RecyclerView.ViewHolder {

        private TextView tv_left;
        private ImageView ivLeftChatImage;
        private ImageView ivLeftImage;
        private LinearLayout llLeftPaly;
        private TextView tvLeftPaly;
        private ImageView ivLeftPaly;
        private ImageView icon;

        public ChatLeftHolder(View itemView) {
            super(itemView);
            tv_left = (TextView) itemView.findViewById(R.id.tv_content);
            ivLeftChatImage = (ImageView) itemView.findViewById(R.id.iv_left_chat_image);
            llLeftPaly = (LinearLayout) itemView.findViewById(R.id.ll_left_paly);
            tvLeftPaly = (TextView) itemView.findViewById(R.id.tv_left_paly);
            ivLeftPaly = (ImageView) itemView.findViewById(R.id.iv_left_paly);
            ivLeftImage = (ImageView) itemView.findViewById(R.id.iv_right_image);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);

        }

    }

}
