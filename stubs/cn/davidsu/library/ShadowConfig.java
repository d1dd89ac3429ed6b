// Stand-in for cn.davidsu's ShadowConfig (shadow background helper, not served): the colours, radius and offset ShadowHelper draws.
package cn.davidsu.library;

public class ShadowConfig {

    private ShadowConfig() {
    }

    public static class Builder {

        int color;
        int shadowColor;
        int radius;
        int offsetX;
        int offsetY;

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }
    }
}
