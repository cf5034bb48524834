/*
 * Interpolates between two plex configurations over a fixed number of frames. calculateDeltas()
 * rebuilds this configuration's drawables from a before and an after configuration, storing per
 * slot a starting value and a per-frame step for position, size and text color. doMovement() is
 * then called once per frame to add the steps and round them into the drawables. Drawables in both
 * move between their two states, those only in before shrink and dim away, and those only in after
 * grow out of a nearby point; with popActive, the active drawable also swells and settles back.
 */
package com.prirolix.applet.lite;

import java.awt.Color;

/**
 * Moving Plex Configuration
 */
public class MovingPlexConfiguration extends PlexConfiguration {
    /**
     * Per-frame steps for each slot, set by calculateDeltas().
     */
    float m_dx[] = new float[MAXDRAWABLES];
    float m_dy[] = new float[MAXDRAWABLES];
    float m_dHeight[] = new float[MAXDRAWABLES];
    float m_dWidth[] = new float[MAXDRAWABLES];
    float m_dr[] = new float[MAXDRAWABLES];
    float m_dg[] = new float[MAXDRAWABLES];
    float m_db[] = new float[MAXDRAWABLES];
    /**
     * Running unrounded values, which let small steps add up: 10 pixels over 30 frames is 0.33 per
     * frame, which would be lost if each frame rounded an int position.
     */
    float m_fx[] = new float[MAXDRAWABLES];
    float m_fy[] = new float[MAXDRAWABLES];
    float m_fHeight[] = new float[MAXDRAWABLES];
    float m_fWidth[] = new float[MAXDRAWABLES];
    float m_fr[] = new float[MAXDRAWABLES];
    float m_fg[] = new float[MAXDRAWABLES];
    float m_fb[] = new float[MAXDRAWABLES];

    /**
     * m_frame starts at 1 in calculateDeltas() and goes up once per doMovement(). Together with
     * m_totalFrames it shapes the pop of the active drawable, whose base size is m_activeHeight by
     * m_activeWidth.
     */
    int m_totalFrames = 0;
    int m_frame = 0;
    int m_activeHeight = 0;
    int m_activeWidth = 0;

    boolean m_popActive;

    /**
     *  Construct a MovingPlexConfiguration.
     */
    MovingPlexConfiguration(Plex plex) {
        super(plex);
    }

    /**
     * Advance every drawable by one frame.
     */
    public void doMovement() {
        int i;
        for (i = 0; i < m_usedDrawables; i++) {
            m_fx[i] += m_dx[i];
            m_fy[i] += m_dy[i];
            m_fWidth[i] += m_dWidth[i];
            m_fHeight[i] += m_dHeight[i];
            m_fr[i] += m_dr[i];
            m_fg[i] += m_dg[i];
            m_fb[i] += m_db[i];

            m_drawables[i].m_x = (int)(m_fx[i] + 0.5);
            m_drawables[i].m_y = (int)(m_fy[i] + 0.5);
            m_drawables[i].m_height = (int)(m_fHeight[i] + 0.5);
            m_drawables[i].m_width = (int)(m_fWidth[i] + 0.5);
            m_drawables[i].m_textColor = new Color((int)(m_fr[i] + 0.5), (int)(m_fg[i] + 0.5), (int)(m_fb[i] + 0.5));

            // The pop replaces the interpolated size with a parabola in the frame number that
            // peaks at m_totalFrames/2. With 10 frames and an active height of 20: df is 5, dp is
            // 25 and delta is 1.2, so frame 1 adds round(9*1.2)=11, frame 5 adds 30 and frame 10
            // adds 0. Width grows by 32 times that value.
            if (m_drawables[i].getNumber() == m_activeNum && m_popActive) {
                double frame = m_frame;
                double df = m_totalFrames / 2.0;
                double dp = df * df;
                double delta = m_activeHeight * 1.5 / dp;
                double mappedFrame = (df - frame) * (df - frame);

                int value = (int) (((dp - mappedFrame) * delta) + 0.5);
                m_drawables[i].m_height = m_activeHeight + value;
                m_drawables[i].m_width = m_activeWidth + value * 32;
            }

            // Shrinking drawables end near height 0, and this clamp keeps them at least 1 pixel
            // high.
            if (m_drawables[i].m_height < 1) {
                m_drawables[i].m_height = 1;
            }
        }
        m_frame++;
    }

    /**
     * frames must be positive for the float steps to be finite, and after must hold a drawable in
     * slot 0, whose size becomes the pop base. Slots are filled from before's drawables in order,
     * each either matched or dissolving, and then from those found only in after.
     */
    public void calculateDeltas(PlexConfiguration before, PlexConfiguration after, int frames, boolean popActive) {
        int i, j, k;
        int u = 0;

        m_totalFrames = frames;
        m_popActive = popActive;
        m_frame = 1;
        m_activeNum = after.m_activeNum;
        m_activeHeight = after.m_drawables[0].m_height;
        m_activeWidth = after.m_drawables[0].m_width;

        // Every slot is cleared so nothing from an earlier transition remains past the new count.
        m_usedDrawables = 0;
        for (i = 0; i < m_drawables.length; i++) {
            m_drawables[i] = null;
        }

        // Loop through setting up all drawables that exist in both Configurations
        for (i = 0; i < before.m_usedDrawables; i++) {
            for (j = 0; j < after.m_usedDrawables; j++) {
                // Matched by thought number. The copy takes after's state and the starting values
                // take before's, so the drawable travels from its before values to its after
                // position, size and color.
                if (before.m_drawables[i].getNumber() == after.m_drawables[j].getNumber()) {
                    m_drawables[u] = new ThoughtDrawable();
                    m_drawables[u].copy(after.m_drawables[j]);
                    // Each drawable points back to this configuration and to its slot index.
                    m_drawables[u].m_config = this;
                    m_drawables[u].m_configNumber = u;

                    // calculate delta-per-frame values for x, y, width, height, r, g, and b...

                    m_dx[u] = (float)(after.m_drawables[j].m_x - before.m_drawables[i].m_x) / frames;
                    m_dy[u] = (float)(after.m_drawables[j].m_y - before.m_drawables[i].m_y) / frames;
                    m_dHeight[u] = (float)(after.m_drawables[j].m_height - before.m_drawables[i].m_height) / frames;
                    m_dWidth[u] = (float)(after.m_drawables[j].m_width - before.m_drawables[i].m_width) / frames;
                    m_dr[u] = (float)(after.m_drawables[j].m_textColor.getRed() - before.m_drawables[i].m_textColor.getRed()) / frames;
                    m_dg[u] = (float)(after.m_drawables[j].m_textColor.getGreen() - before.m_drawables[i].m_textColor.getGreen()) / frames;
                    m_db[u] = (float)(after.m_drawables[j].m_textColor.getBlue() - before.m_drawables[i].m_textColor.getBlue()) / frames;

                    // set my x, y, height, width, r, g, and b
                    m_fx[u] = before.m_drawables[i].m_x;
                    m_fy[u] = before.m_drawables[i].m_y;
                    m_fWidth[u] = before.m_drawables[i].m_width;
                    m_fHeight[u] = before.m_drawables[i].m_height;
                    m_fr[u] = before.m_drawables[i].m_textColor.getRed();
                    m_fg[u] = before.m_drawables[i].m_textColor.getGreen();
                    m_fb[u] = before.m_drawables[i].m_textColor.getBlue();
                    u++;
                    break;
                }
            }

            // if this one is not in the afterwards configuration, then draw it dissolving.
            if (j == after.m_usedDrawables) {
                m_drawables[u] = new ThoughtDrawable();
                m_drawables[u].copy(before.m_drawables[i]);
                m_drawables[u].m_config = this;
                m_drawables[u].m_configNumber = u;

                // mark the drawable as dissolving
                m_drawables[u].m_state |= ThoughtDrawable.DISAPPEARING;

                Color c = m_plex.m_brain.getColor(Colors.TEXT_DIM);

                // loop through the after configuration, looking for related thoughts. If there are related thoughts
                // then set the moving thought's final position to be one of those related positions...
                int tx = 0;
                int ty = 0;
                for (k = 0; k < after.m_usedDrawables; k++) {
                    if (after.m_drawables[k].isRelated(m_drawables[u].getNumber()) != 0) {
                        tx = after.m_drawables[k].m_x;
                        ty = after.m_drawables[k].m_y;
                        break;
                    }
                }

                // if there are no related nodes, then go to the final position of the first drawable, or stay in
                // place if this is the first one.
                if (k == after.m_usedDrawables) {
                    // This relies on slot 0 always holding before's first drawable, matched or
                    // dissolving, so its end point is its start plus its step times frames.
                    if (i != 0) {
                        tx = (int)(m_fx[0] + m_dx[0] * frames);
                        ty = (int)(m_fy[0] + m_dy[0] * frames);
                    } else {
                        tx = before.m_drawables[i].m_x;
                        ty = before.m_drawables[i].m_y;
                    }
                }

                // calculate delta-per-frame values for x, y, width, height, r, g, and b...
                m_dx[u] = (float)(tx - before.m_drawables[i].m_x) / frames;
                m_dy[u] = (float)(ty - before.m_drawables[i].m_y) / frames;
                // Size steps down to 0, and color moves toward TEXT_DIM.
                m_dHeight[u] = (float)(0 - before.m_drawables[i].m_height) / frames;
                m_dWidth[u] = (float)(0 - before.m_drawables[i].m_width) / frames;
                m_dr[u] = (float)(c.getRed() - before.m_drawables[i].m_textColor.getRed()) / frames;
                m_dg[u] = (float)(c.getGreen() - before.m_drawables[i].m_textColor.getGreen()) / frames;
                m_db[u] = (float)(c.getBlue() - before.m_drawables[i].m_textColor.getBlue()) / frames;

                // set my x, y, height, width, r, g, and b
                m_fx[u] = before.m_drawables[i].m_x;
                m_fy[u] = before.m_drawables[i].m_y;
                m_fWidth[u] = before.m_drawables[i].m_width;
                m_fHeight[u] = before.m_drawables[i].m_height;
                m_fr[u] = before.m_drawables[i].m_textColor.getRed();
                m_fg[u] = before.m_drawables[i].m_textColor.getGreen();
                m_fb[u] = before.m_drawables[i].m_textColor.getBlue();
                u++;
            }
        }

        // drawables only in the after configuration grow out of a related node or the active node
        for (j = 0; j < after.m_usedDrawables; j++) {
            int nToMatch = after.m_drawables[j].getNumber();
            boolean bFound = false;
            for (i = 0; i < before.m_usedDrawables; i++) {
                if (before.m_drawables[i].getNumber() == nToMatch) {
                    bFound = true;
                    break;
                }
            }
            if (!bFound) {
                m_drawables[u] = new ThoughtDrawable();
                m_drawables[u].copy(after.m_drawables[j]);
                m_drawables[u].m_config = this;
                m_drawables[u].m_configNumber = u;

                // calculate delta-per-frame values for x, y, width, height, r, g, and b...
                int sx = m_plex.m_width / 2;
                int sy = m_plex.m_verticalCenter;
                Color c = m_plex.m_brain.getColor(Colors.TEXT_DIM);
                for (k = 0; k < before.m_usedDrawables; k++) {
                    if (before.m_drawables[k].isRelated(nToMatch) != 0) {
                        sx = before.m_drawables[k].m_x;
                        sy = before.m_drawables[k].m_y;
                        break;
                    }
                }
                if (k == before.m_usedDrawables) {
                    for (k = 0; k < before.m_usedDrawables; k++) {
                        int n = after.m_activeNum;
                        if (before.m_drawables[k].getNumber() == n) {
                            sx = before.m_drawables[k].m_x;
                            sy = before.m_drawables[k].m_y;
                            break;
                        }
                    }
                }
                m_dx[u] = (float)(after.m_drawables[j].m_x - sx) / frames;
                m_dy[u] = (float)(after.m_drawables[j].m_y - sy) / frames;
                m_dWidth[u] = (float)(after.m_drawables[j].m_width) / frames;
                m_dHeight[u] = (float)(after.m_drawables[j].m_height) / frames;
                m_dr[u] = (float)(after.m_drawables[j].m_textColor.getRed() - c.getRed()) / frames;
                m_dg[u] = (float)(after.m_drawables[j].m_textColor.getGreen() - c.getGreen()) / frames;
                m_db[u] = (float)(after.m_drawables[j].m_textColor.getBlue() - c.getBlue()) / frames;
                m_fx[u] = sx;
                m_fy[u] = sy;
                // Drawables only in after grow from zero size and fade in from TEXT_DIM.
                m_fWidth[u] = 0;
                m_fHeight[u] = 0;
                m_fr[u] = c.getRed();
                m_fg[u] = c.getGreen();
                m_fb[u] = c.getBlue();
                u++;
            }
        }
        // Set only after all passes, since the loops above use u as the next free slot.
        m_usedDrawables = u;
        calculateGateStates();
    }

}
